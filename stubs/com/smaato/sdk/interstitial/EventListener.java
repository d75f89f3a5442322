package com.smaato.sdk.interstitial;

/**
 * Stand-in for the Smaato SDK's interstitial listener.
 */
public interface EventListener {
    void onAdLoaded(InterstitialAd interstitialAd);
    void onAdFailedToLoad(InterstitialRequestError interstitialRequestError);
    void onAdImpression(InterstitialAd interstitialAd);
    void onAdError(InterstitialAd interstitialAd, InterstitialError interstitialError);
    void onAdOpened(InterstitialAd interstitialAd);
    void onAdClosed(InterstitialAd interstitialAd);
    void onAdClicked(InterstitialAd interstitialAd);
    void onAdTTLExpired(InterstitialAd interstitialAd);
}
