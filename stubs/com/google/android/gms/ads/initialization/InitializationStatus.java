package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK's initialization status: it carries nothing here.
 */
public class InitializationStatus {
}
