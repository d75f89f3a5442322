/*
 * Renders millisecond timestamps and durations as short text. formatDateTime uses one shared
 * SimpleDateFormat and formatDuration one shared StringBuilder, each guarded by synchronizing on
 * that object. appendDuration writes into a builder the caller supplies and takes no lock.
 */
package location.internal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {
    public static String formatDateTime(long time) {
        // SimpleDateFormat is not thread-safe, so callers take turns on the shared one.
        synchronized (dateFormat) {
            // Negative times skip date formatting and print as the raw number, so -5 gives "-5".
            // Other values use month-day hour:minute:second.millis in the default time zone.
            return time >= 0 ? dateFormat.format(new Date(time)) : Long.toString(time);
        }
    }

    public static String formatDuration(long duration) {
        synchronized (durationBuffer) {
            // Cleared first because the buffer is reused across calls. The text is copied out by
            // toString while the lock is still held.
            durationBuffer.setLength(0);
            appendDuration(duration, durationBuffer);
            return durationBuffer.toString();
        }
    }

    /**
     * Writes units from days down to milliseconds and skips any that are zero: 90061001 gives
     * "1d1h1m1s1ms" and 3600000 gives "1h". A zero duration alone prints "0s".
     */
    public static StringBuilder appendDuration(long duration, StringBuilder dst) {
        if (duration == 0L) {
            return dst.append("0s");
        }
        // 27 characters fit the longest possible output, "-106751991167d7h12m55s808ms" for
        // Long.MIN_VALUE.
        dst.ensureCapacity(dst.length() + 27);
        boolean isMinValue = false;
        if (duration < 0) {
            dst.append("-");
            // Long.MIN_VALUE cannot be negated. Long.MAX_VALUE gives the same day count, and the
            // remainder is corrected after the day step.
            if (duration == Long.MIN_VALUE) {
                duration = Long.MAX_VALUE;
                isMinValue = true;
            } else {
                duration = -duration;
            }
        }
        if (duration >= 86400000L) {
            dst.append(duration / 86400000L);
            dst.append("d");
            duration %= 86400000L;
        }
        if (isMinValue) {
            // Remainder of |Long.MIN_VALUE| within a day, one more than that of Long.MAX_VALUE.
            duration = 25975808L;
        }
        if (duration >= 3600000L) {
            dst.append(duration / 3600000L);
            dst.append("h");
            duration %= 3600000L;
        }
        if (duration >= 60000L) {
            dst.append(duration / 60000L);
            dst.append("m");
            duration %= 60000L;
        }
        if (duration >= 1000L) {
            dst.append(duration / 1000L);
            dst.append("s");
            duration %= 1000L;
        }
        if (duration > 0L) {
            dst.append(duration);
            dst.append("ms");
        }
        return dst;
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);
    private static final StringBuilder durationBuffer = new StringBuilder(33);
}
