/*
 * Logs printf-style messages at debug level under the same tag AppLogger uses.
 */
package logging;

import android.util.Log;

/**
 * Formats a message with String.format and writes it to android.util.Log.
 */
public class Logger2 {
    private static final String TAG = "MediaConverter";

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
