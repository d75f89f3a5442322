package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiNative;

/**
 * Stand-in for the InMobi SDK's native video listener; each event does nothing unless overridden.
 */
public abstract class VideoEventListener {
    public void onVideoCompleted(InMobiNative ad) {}
}
