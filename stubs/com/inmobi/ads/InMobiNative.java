package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

/**
 * Stand-in for the InMobi SDK's native ad: it reaches no ad server. load answers success on the
 * main looper; the ad has no video, so its video listener is never called.
 */
public class InMobiNative {
    private final long placementId;
    private NativeAdEventListener listener;
    private VideoEventListener videoEventListener;

    /**
     * The context is not kept and the placement id is never read, so every native ad loads alike.
     */
    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed ad answers nothing.
                if (listener != null) listener.onAdLoadSucceeded(InMobiNative.this, new AdMetaInfo());
            }
        });
    }

    public void destroy() {
        listener = null;
        videoEventListener = null;
    }
}
