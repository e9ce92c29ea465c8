/*
 * Stand-in for the ironSource ad SDK's ad description (no registry serves the SDK).
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
