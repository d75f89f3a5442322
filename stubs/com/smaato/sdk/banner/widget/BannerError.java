package com.smaato.sdk.banner.widget;

/**
 * Stand-in for the Smaato SDK's banner error. Its text is its name in brackets, e.g.
 * [NO_AD_AVAILABLE].
 */
public enum BannerError {
    NO_AD_AVAILABLE;

    @Override
    public String toString() {
        return "[" + name() + "]";
    }
}
