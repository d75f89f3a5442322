package com.smaato.sdk.banner.ad;

/**
 * Stand-in for the Smaato SDK's banner reload setting.
 */
public enum AutoReloadInterval {DISABLED}
