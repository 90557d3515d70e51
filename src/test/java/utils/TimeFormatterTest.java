/*
 * Checks TimeFormatter's conversion of second counts to mm:ss and h:mm:ss text, and its checks
 * against the current time.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeFormatterTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void formatsMinutesAndHours() {
        assertEquals("00:00", TimeFormatter.format(0));
        assertEquals("01:05", TimeFormatter.format(65));
        assertEquals("59:59", TimeFormatter.format(3599));
        // 3903 s = 1 h 5 min 3 s.
        assertEquals("1:05:03", TimeFormatter.formatTime(3903));
    }

    @Test
    public void pastAndAge() {
        long now = System.currentTimeMillis();
        assertTrue(TimeFormatter.isPast(now - 1000));
        assertFalse(TimeFormatter.isPast(now + 60000));
        // 21 days ago is older than 20 days; 19 days ago is not.
        assertTrue(TimeFormatter.isOlderThan(now - 21 * DAY, 20));
        assertFalse(TimeFormatter.isOlderThan(now - 19 * DAY, 20));
    }
}
