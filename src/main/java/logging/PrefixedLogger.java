/*
 * Writes to the Android log under one tag and prefixes every message with a bracketed list of
 * names. The constructor fixes the prefix and the lowest loggable level. debug() checks that
 * level, while error() logs without checking.
 */
package logging;

import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

public class PrefixedLogger {

    private final GmsLogger tagHelper;

    private final String prefix;
    private final String tag;
    private final int logLevel;

    public PrefixedLogger(String tag, String ... prefixNames) {
        if (prefixNames.length == 0) {
            prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            // A comma goes before a name only once something follows the '[', so ("T", "a", "b")
            // yields "[a,b] ". An empty first name leaves no comma: ("T", "", "b") yields "[b] ".
            for (int i = 0, len = prefixNames.length; i < len; i++) {
                String name = prefixNames[i];
                if (sb.length() > 1) sb.append(",");
                sb.append(name);
            }
            sb.append("] ");
            prefix = sb.toString();
        }
        this.tag = tag;
        tagHelper = new GmsLogger(tag);

        // Scans levels 2 through 7 for the first one the tag allows. If none is allowed, the loop
        // ends at 8 and isLoggable() is false for every standard level.
        int level = 2; for (; level <= 7; level++) if (Log.isLoggable(this.tag, level)) break;
        logLevel = level;
    }

    public void debug(String msg, Object ... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, buildMessage(msg, args));
        }
    }

    protected String buildMessage(String msg, Object ... args) {
        if (args != null && args.length > 0) msg = String.format(Locale.US, msg, args);
        return prefix.concat(msg);
    }
    public void error(String msg, Object ... args) {
        Log.e(tag, buildMessage(msg, args));
    }

    public boolean isLoggable(int level) {
        return logLevel <= level ;
    }

}
