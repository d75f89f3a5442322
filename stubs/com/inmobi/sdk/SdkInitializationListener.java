package com.inmobi.sdk;

/**
 * Stand-in for the InMobi SDK's initialization listener; a null error means success.
 */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
