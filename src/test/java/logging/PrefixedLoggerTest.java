/*
 * Checks that PrefixedLogger writes under one tag and prefixes messages with its bracketed,
 * comma-joined labels. It also checks that arguments are formatted in and that output is filtered
 * by the level set for the tag. ShadowLog replaces the system log, so setLoggable decides what
 * isLoggable returns.
 */
package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrefixedLoggerTest {

    @Test
    public void debugIsPrefixedAndFormattedWhenTagAllowsIt() {
        ShadowLog.setLoggable("Save", Log.DEBUG);
        PrefixedLogger logger = new PrefixedLogger("Save", "gpg", "snapshot");

        logger.debug("opened %s in %d ms", "save", 12);
        // With no arguments the text must pass through unformatted; formatting the lone "%" would
        // throw.
        logger.debug("100% done");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Save");
        assertEquals(2, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("[gpg,snapshot] opened save in 12 ms", logs.get(0).msg);
        assertEquals("[gpg,snapshot] 100% done", logs.get(1).msg);
    }

    @Test
    public void levelBelowTagsLowestIsDroppedButErrorAlwaysLogs() {
        ShadowLog.setLoggable("Quiet", Log.WARN);
        PrefixedLogger logger = new PrefixedLogger("Quiet");

        logger.debug("hidden");
        // With the tag at WARN, debug is dropped while error, above WARN, is written.
        logger.error("failed %d", 3);

        assertFalse(logger.isLoggable(Log.INFO));
        assertTrue(logger.isLoggable(Log.WARN));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Quiet");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("failed 3", logs.get(0).msg);
    }
}
