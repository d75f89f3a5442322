/*
 * Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.LogCallback: receives each line of the output
 * of the ffmpeg binary that FFmpeg.execute runs (see FFmpeg and Config.enableLogCallback).
 */
package com.arthenica.mobileffmpeg;

public interface LogCallback {

    void apply(LogMessage message);
}
