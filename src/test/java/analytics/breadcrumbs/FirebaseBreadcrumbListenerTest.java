/*
 * Checks how FirebaseBreadcrumbListener turns analytics events into breadcrumb strings. Events
 * sent before a handler is registered are dropped. Later events arrive as "$A$:" followed by JSON
 * with the event name and its parameters. An event whose parameters cannot become JSON gives no
 * breadcrumb, only a warning in the log.
 */
package analytics.breadcrumbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseBreadcrumbListenerTest {

    private static Bundle params(String sheet, int level) {
        Bundle b = new Bundle();
        b.putString("sheet", sheet);
        b.putInt("level", level);
        return b;
    }

    @Test
    public void registeredHandlerReceivesEventAsJsonBreadcrumb() throws Exception {
        FirebaseBreadcrumbListener listener = new FirebaseBreadcrumbListener();
        List<String> crumbs = new ArrayList<>();

        // Sent before any handler exists, so it must not show up in crumbs later.
        listener.onEvent("dropped", params("early", 0));
        listener.registerBreadcrumbHandler(crumbs::add);
        listener.onEvent("level_end", params("animals", 3));

        assertEquals(1, crumbs.size());
        String crumb = crumbs.get(0);
        assertTrue(crumb, crumb.startsWith("$A$:{\"name\":\"level_end\",\"parameters\":{"));
        // Skips the four-character "$A$:" prefix and parses the rest as JSON.
        JSONObject parameters = new JSONObject(crumb.substring(4)).getJSONObject("parameters");
        assertEquals(2, parameters.length());
        assertEquals("animals", parameters.getString("sheet"));
        assertEquals(3, parameters.getInt("level"));
    }

    @Test
    public void eventJsonRejectsIsOnlyLoggedAsWarning() {
        FirebaseBreadcrumbListener listener = new FirebaseBreadcrumbListener();
        List<String> crumbs = new ArrayList<>();
        listener.registerBreadcrumbHandler(crumbs::add);
        Bundle bad = params("animals", 3);
        // JSONObject refuses NaN, so building the breadcrumb fails for this event.
        bad.putDouble("score", Double.NaN);

        listener.onEvent("level_end", bad);

        assertTrue(crumbs.isEmpty());
        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // ShadowLog keeps every log call made during the test, so the warning can be searched
            // for afterwards.
            warned |= item.type == Log.WARN && item.msg.startsWith("Unable to serialize");
        }
        assertTrue(warned);
    }
}
