package io.huq.sourcekit;

import android.content.Context;

/**
 * Stand-in for the Huq SourceKit SDK, which records the places a device visits and sends them to
 * Huq. Here nothing is sent: it only keeps whether recording is on and with which API key.
 * isRecording lets a test read that state.
 */
public class HISourceKit {
    private static HISourceKit instance;

    private String apiKey;
    private boolean recording = false;

    public static synchronized HISourceKit getInstance() {
        if (instance == null) instance = new HISourceKit();
        return instance;
    }

    public synchronized void recordWithAPIKey(String apiKey, Context context) {
        this.apiKey = apiKey;
        recording = true;
    }

    public synchronized void stopRecording() {
        recording = false;
    }

    public synchronized boolean isRecording() {
        return recording;
    }
}
