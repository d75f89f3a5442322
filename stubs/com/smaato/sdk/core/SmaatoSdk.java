package com.smaato.sdk.core;

import android.app.Application;

/**
 * Stand-in for the Smaato SDK's entry point: no ad server is reached, so there is nothing to set
 * up.
 */
public class SmaatoSdk {
    public static void init(Application application, String publisherId) {}

    public static void setGPSEnabled(boolean enabled) {}
}
