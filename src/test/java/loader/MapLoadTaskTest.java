/*
 * Feeds map text to MapLoadTask and checks the Map it hands to its callback. The load finishes
 * asynchronously, so the helper pumps the main looper until the task finishes and records which
 * thread ran the callback. Records are lines of ';'-separated fields: S gives the size, P a dot,
 * and L a line from start to end. Blank lines and CRLF endings are accepted, while any malformed
 * record means no callback at all.
 */
package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.map.Boundary;
import cz.elvodor.dotmania.entities.map.Map;

@RunWith(RobolectricTestRunner.class)
public class MapLoadTaskTest {

    /** Loads the data as MapActivity does and waits for the callback on the main thread. */
    private static Map load(String data) throws InterruptedException {
        Image image = new Image();
        image.setData(data);
        // One-element arrays carry the map and the callback thread out of the lambda.
        final Map[] result = new Map[1];
        final Thread[] thread = new Thread[1];
        MapLoadTask task = new MapLoadTask(RuntimeEnvironment.getApplication(), image, map -> {
            result[0] = map;
            thread[0] = Thread.currentThread();
        });
        task.load();
        // Waits at most 250 x 20 ms = 5 s, idling the main looper each round so a callback posted
        // there can run.
        for (int i = 0; i < 250 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When a map arrived, the callback must have run on the main thread.
        if (result[0] != null) assertSame(Looper.getMainLooper().getThread(), thread[0]);
        return result[0];
    }

    @Test
    public void parsesSizeDotsInOrderAndLines() throws Exception {
        // A CRLF ending and a blank line are mixed in. Neither may add a record, so three dots
        // remain, in file order.
        Map map = load("S;400;300\r\nP;200;40\n\nP;360.5;180\nP;20;250\nL;10;5;390;60\n");
        assertEquals(400, map.getMapSize().getWidth());
        assertEquals(300, map.getMapSize().getHeight());
        assertEquals(3, map.getPoints().size());
        assertEquals(360.5f, map.getPoints().get(1).getFloatPoint().first, 0f);
        assertEquals(1, map.getLines().size());
        assertEquals(390f, map.getLines().get(0).getEnd().getFloatPoint().first, 0f);

        // The boundary takes the extremes of the dots and of both line ends.
        Boundary boundary = map.getBoundary();
        assertEquals(10, (int) boundary.getTopLeft().getIntPoint().first);
        assertEquals(5, (int) boundary.getTopLeft().getIntPoint().second);
        assertEquals(390, (int) boundary.getBottomRight().getIntPoint().first);
        assertEquals(250, (int) boundary.getBottomRight().getIntPoint().second);
        assertEquals(380, boundary.getWidth());
        assertEquals(245, boundary.getHeight());
    }

    @Test
    public void badDataGivesNoCallback() throws Exception {
        assertNull(load("S;400;400\nL;1;2;3;4"));        // no dots
        assertNull(load("P;1;2\nP;3;4"));                  // no size
        assertNull(load("S;400;400\nP;1;x"));              // not a number
        assertNull(load("S;400;400\nP;1"));                // field missing
        assertNull(load("S;400;400\nQ;1;2"));              // unknown record
        assertNull(load(null));
    }
}
