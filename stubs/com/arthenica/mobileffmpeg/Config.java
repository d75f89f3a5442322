/*
 * Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Config. The real library ran ffmpeg in-process
 * from its native libraries; this stand-in goes with FFmpeg, which runs Debian's ffmpeg binary instead.
 * Only the members the app calls: the return codes, the log callback (each output line of the binary,
 * progress lines included) and the whole output of the last command.
 */
package com.arthenica.mobileffmpeg;

public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;

    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile LogCallback logCallback;

    private static volatile String lastCommandOutput = "";

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    static void log(String line) {
        LogCallback callback = logCallback;
        // Without a callback, a line is dropped here, whereas mobile-ffmpeg writes it to logcat.
        if (callback != null) {
            callback.apply(new LogMessage(line));
        }
    }

    static void setLastCommandOutput(String output) {
        lastCommandOutput = output;
    }
}
