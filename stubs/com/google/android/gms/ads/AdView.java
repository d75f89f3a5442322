/*
 * loadAd here runs with no ad size or unit ID set, whereas the SDK throws IllegalStateException.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob SDK's banner view: a real view that reaches no ad server. loadAd fills it
 * with a plain child and tells its listener on the main looper; after setNoFill(true), a test's
 * switch, every load answers no fill (code 3) instead.
 */
public class AdView extends FrameLayout {
    private static boolean noFill = false;

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public static void setNoFill(boolean value) {
        noFill = value;
    }

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed view answers nothing.
                if (adListener == null) return;
                if (fill) {
                    removeAllViews();
                    addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    adListener.onAdLoaded();
                }
                else {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
            }
        });
    }

    // No refresh runs inside this view, so there is nothing to pause or resume.
    public void pause() {}

    public void resume() {}

    public void destroy() {
        removeAllViews();
        adListener = null;
    }
}
