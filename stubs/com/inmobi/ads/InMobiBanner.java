package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/**
 * Stand-in for the InMobi SDK's banner view: a real view that reaches no ad server. load fills it
 * with a plain child and tells its listener on the main looper; after setNoFill(true), a test's
 * switch, every load answers NO_FILL instead.
 */
public class InMobiBanner extends FrameLayout {
    public enum AnimationType {ANIMATION_OFF}

    private static boolean noFill = false;

    private final long placementId;
    private BannerAdEventListener listener;

    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /**
     * The placement id is stored but never read, so every banner loads alike.
     */
    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    // This view never refreshes or animates by itself, so these settings change nothing.
    public void setEnableAutoRefresh(boolean enabled) {}

    public void setRefreshInterval(int seconds) {}

    public void setAnimationType(AnimationType type) {}

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Fill is fixed when load is called, so setNoFill after load leaves a pending answer
        // unchanged.
        final boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed view answers nothing.
                if (listener == null) return;
                if (fill) {
                    removeAllViews();
                    addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    listener.onAdLoadSucceeded(InMobiBanner.this, new AdMetaInfo());
                }
                else {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill"));
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
