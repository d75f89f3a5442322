package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's full-screen ad callback; each event does nothing unless
 * overridden.
 */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdImpression() {}

    public void onAdShowedFullScreenContent() {}
}
