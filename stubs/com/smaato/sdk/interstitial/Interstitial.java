package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Smaato SDK's interstitial loader: it reaches no ad server and answers with a
 * loaded ad on the main looper.
 */
public class Interstitial {
    /**
     * onAdFailedToLoad is never called here.
     */
    public static void loadAd(final String adSpaceId, final EventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new InterstitialAd(adSpaceId, listener));
            }
        });
    }
}
