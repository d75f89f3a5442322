package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the AdMob SDK's entry point (Google Mobile Ads): no ad server is reached; the SDK
 * counts as ready at once and says so on the main looper.
 */
public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unlike the real SDK's status, this one maps no adapters to states.
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
