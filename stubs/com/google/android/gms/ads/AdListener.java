/*
 * Unlike the SDK's AdListener, it has no onAdImpression.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's banner listener; each event does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdClicked() {}
}
