package com.smaato.sdk.banner.ad;

/**
 * Stand-in for the Smaato SDK's banner sizes.
 */
public enum BannerAdSize {XX_LARGE_320x50, LEADERBOARD_728x90, MEDIUM_RECTANGLE_300x250}
