package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the Smaato SDK's loaded interstitial: showAd puts a plain full-screen dialog over
 * the activity, and closing it ends the ad.
 */
public class InterstitialAd {
    private final String adSpaceId;
    private final EventListener listener;

    InterstitialAd(String adSpaceId, EventListener listener) {
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed(InterstitialAd.this);
            }
        });
        dialog.show();
        listener.onAdOpened(this);
        listener.onAdImpression(this);
    }
}
