package com.smaato.sdk.interstitial;

/**
 * Stand-in for the Smaato SDK's interstitial error. Its text is its name in brackets.
 */
public enum InterstitialError {
    NO_AD_AVAILABLE;

    @Override
    public String toString() {
        return "[" + name() + "]";
    }
}
