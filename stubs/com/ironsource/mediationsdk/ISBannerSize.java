/*
 * Stand-in for the ironSource ad SDK's banner size (no registry serves the SDK).
 */
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
