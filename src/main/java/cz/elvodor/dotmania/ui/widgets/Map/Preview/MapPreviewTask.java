/*
 * Renders a map preview into a bitmap off the main thread and returns the result to a listener.
 * doInBackground sizes or reuses the bitmap and clears it, then has MapDrawer draw the map onto a
 * canvas backed by that bitmap. onPostExecute then passes the canvas and bitmap to the listener on
 * the main thread. As an AsyncTask, an instance executes once, so each render needs a new task.
 */
package cz.elvodor.dotmania.ui.widgets.Map.Preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import drawing.MapDrawer;

public class MapPreviewTask extends AsyncTask<Void, Void, Void> {


    public interface RenderListener {
        void onRendered(Canvas canvas, Bitmap bitmap);
    }


    private RenderListener listener;
    private Bitmap bitmap;
    private Canvas canvas;
    private Map map;
    private MapWidgetSetting setting;
    private int width;
    private int height;
    private int finishedCount;

    public MapPreviewTask(RenderListener listener, Bitmap bitmap, Map map, MapWidgetSetting setting, int width, int height, int finishedCount) {
        this.listener = listener;
        this.bitmap = bitmap;
        this.map = map;
        this.setting = setting;
        this.width = width;
        this.height = height;
        // Counts of 2 or more are lowered by one before they reach MapDrawer, so 5 becomes 4,
        // while 0 and 1 pass through unchanged.
        this.finishedCount = finishedCount;
        if (this.finishedCount >= 2) {
            this.finishedCount -= 1;
        }
    }


    @Override
    protected Void doInBackground(Void... voids) {
        prepareBitmap();
        drawMap();
        copyBitmap();
        return null;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        listener.onRendered(canvas, bitmap);
    }

    // Reuses the previous bitmap when its size still matches
    private void prepareBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        canvas = new Canvas(bitmap);
        // A reused bitmap still holds the previous render, and CLEAR resets every pixel to fully
        // transparent before the new map is drawn.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private void drawMap() {
        MapDrawer mapDrawer = new MapDrawer(map, setting, false);
        mapDrawer.draw(canvas, finishedCount);
    }

    private void copyBitmap() {
        canvas.drawBitmap(bitmap, 0,0, null);
    }
}
