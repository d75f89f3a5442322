package com.smaato.sdk.interstitial;

/**
 * Stand-in for the Smaato SDK's failed interstitial request.
 */
public class InterstitialRequestError {
    private final InterstitialError interstitialError;

    public InterstitialRequestError(InterstitialError interstitialError) {
        this.interstitialError = interstitialError;
    }

    public InterstitialError getInterstitialError() {
        return interstitialError;
    }
}
