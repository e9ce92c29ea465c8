/*
 * Stand-in for the ironSource ad SDK's error (no registry serves the SDK).
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
