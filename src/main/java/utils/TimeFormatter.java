/*
 * Formats second counts as clock text and compares millisecond timestamps with the current system
 * clock.
 */
package utils;

import java.util.Locale;

public class TimeFormatter {
    /**
     * A fixed 24-hour day, so daylight-saving shifts are ignored.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on. Example: 65 gives "01:05", 3903 gives
     * "1:05:03".
     */
    public static String format(int seconds) {
        int hours = seconds / 3600;
        // Minutes within the hour. For 3903: 3903 / 60 = 65, and 65 % 60 = 5.
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    /**
     * A solution time in seconds, formatted as by format.
     */
    public static String formatTime(int time) {
        return format(time);
    }

    public static boolean isPast(long millis) {
        return millis < System.currentTimeMillis();
    }

    public static boolean isOlderThan(long millis, int days) {
        // Multiplying by the long DAY_MILLIS widens days to long, so a large day count does not
        // overflow int.
        return System.currentTimeMillis() - millis > days * DAY_MILLIS;
    }
}
