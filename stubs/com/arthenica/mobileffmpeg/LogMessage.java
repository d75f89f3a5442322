/*
 * Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.LogMessage: one line of the output of the
 * ffmpeg binary that FFmpeg.execute runs (see FFmpeg). Only the member the app calls.
 */
package com.arthenica.mobileffmpeg;

public class LogMessage {

    /**
     * Unlike mobile-ffmpeg's LogMessage, this one has no level or execution id.
     */
    private final String text;

    LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
