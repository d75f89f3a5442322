package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;

/**
 * Stand-in for the Smaato SDK's banner view: a real view that reaches no ad server. loadAd fills
 * it with a plain child and tells its listener on the main looper; after setNoFill(true), a test's
 * switch, every load answers NO_AD_AVAILABLE instead.
 */
public class BannerView extends FrameLayout {
    public interface EventListener {
        void onAdLoaded(BannerView bannerView);
        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);
        void onAdImpression(BannerView bannerView);
        void onAdClicked(BannerView bannerView);
        void onAdTTLExpired(BannerView bannerView);
    }

    private static boolean noFill = false;

    private EventListener eventListener;

    public static void setNoFill(boolean value) {
        noFill = value;
    }

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    // This view never reloads by itself, so the setting changes nothing.
    public void setAutoReloadInterval(AutoReloadInterval interval) {}

    /**
     * The ad space id and size are ignored: every load adds the same plain child.
     */
    public void loadAd(String adSpaceId, BannerAdSize size) {
        // Fill is fixed when loadAd is called, so setNoFill afterwards leaves a pending answer
        // unchanged.
        final boolean fill = !noFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed view answers nothing.
                if (eventListener == null) return;
                if (fill) {
                    removeAllViews();
                    addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    eventListener.onAdLoaded(BannerView.this);
                }
                else {
                    eventListener.onAdFailedToLoad(BannerView.this, BannerError.NO_AD_AVAILABLE);
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
        eventListener = null;
    }
}
