/*
 * Loads a map by parsing the image's text data on an AsyncTask worker thread. A non-null result is
 * handed to the callback on the main thread. load starts the work. parse is static and depends
 * only on its argument, so it can also be called directly, for example from a test.
 */
package loader;

import android.content.Context;
import android.os.AsyncTask;

import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.map.Boundary;
import cz.elvodor.dotmania.entities.map.Line;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.entities.map.MapSize;
import cz.elvodor.dotmania.entities.map.Point;

import java.util.ArrayList;

/**
 * Parses Image.data, one record per line with fields split by ';':
 * "S;width;height" (map size), "P;x;y" (a dot, in play order), "L;x1;y1;x2;y2" (a fixed line).
 * Blank lines are skipped. Data without a size or dots, or with a record that does not parse, gives
 * no map, and then the callback is not called.
 */
public class MapLoadTask extends AsyncTask<Void, Void, Map> implements MapLoader {
    private Image image;
    private MapLoadCallback callback;

    public MapLoadTask(Context context, Image image, MapLoadCallback callback) {
        this.image = image;
        this.callback = callback;
    }

    @Override
    public void load() {
        // The thread pool lets several maps load in parallel instead of queueing behind other
        // AsyncTasks on the serial default executor. An AsyncTask runs only once, so calling load
        // a second time throws IllegalStateException.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Map doInBackground(Void... voids) {
        return parse(image.getData());
    }

    @Override
    protected void onPostExecute(Map map) {
        if (map != null) {
            callback.onMapLoaded(map);
        }
    }

    static Map parse(String data) {
        if (data == null) return null;
        MapSize size = null;
        ArrayList<Point> points = new ArrayList<>();
        ArrayList<Line> lines = new ArrayList<>();
        try {
            // Accepts both LF and CRLF line endings.
            for (String record : data.split("\r?\n")) {
                String[] fields = record.trim().split(";");
                // After trimming, a blank line splits into a single empty field.
                if (fields[0].isEmpty()) continue;
                switch (fields[0]) {
                    case "S":
                        // A later S record overwrites an earlier one. Fields beyond the ones read
                        // are ignored, so "P;1;2;9" still adds the dot (1, 2).
                        size = new MapSize(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]));
                        break;
                    case "P":
                        points.add(new Point(Float.parseFloat(fields[1]), Float.parseFloat(fields[2])));
                        break;
                    case "L":
                        lines.add(new Line(new Point(Float.parseFloat(fields[1]), Float.parseFloat(fields[2])),
                                new Point(Float.parseFloat(fields[3]), Float.parseFloat(fields[4]))));
                        break;
                    default:
                        // An unknown record type rejects the whole data, not just that line.
                        return null;
                }
            }
        } catch (RuntimeException e) {
            // NumberFormatException or a record with too few fields
            return null;
        }
        // Fixed lines alone are not enough: at least one dot is required.
        if (size == null || points.isEmpty()) return null;
        // The boundary covers the dots and the fixed lines together.
        return new Map(size, points, lines, Boundary.build(points, lines));
    }
}
