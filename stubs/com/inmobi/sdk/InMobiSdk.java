package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK's entry point: no ad server is reached; the SDK counts as ready at
 * once and says so, with no error, on the main looper.
 */
public class InMobiSdk {
    /**
     * The account id and consent object are ignored.
     */
    public static void init(Context context, String accountId, JSONObject consent, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(null);
            }
        });
    }
}
