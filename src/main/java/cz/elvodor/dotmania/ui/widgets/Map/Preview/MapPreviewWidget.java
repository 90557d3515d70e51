/*
 * Shows a map preview for an Image in two asynchronous stages. setImage or clear resets the state
 * and invalidates the view. Once the view is measured, onDraw calls refresh, which takes the map
 * from MapCache or starts a MapLoadTask, whose onMapLoaded caches the map and calls refresh again.
 * refresh then starts a MapPreviewTask, and onRendered stores the resulting bitmap and
 * invalidates, so the next onDraw only draws that bitmap. The loader and renderTask fields are
 * non-null only while their stage is in flight, which keeps refresh from starting duplicates.
 */
package cz.elvodor.dotmania.ui.widgets.Map.Preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.ui.widgets.Map.MapCache;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import loader.MapLoadTask;
import loader.MapLoader;

public class MapPreviewWidget extends View implements MapLoader.MapLoadCallback, MapPreviewTask.RenderListener {

    private Image image;
    private MapLoader loader;
    private MapPreviewTask renderTask;
    private Map map;
    private MapWidgetSetting setting;
    /**
     * Kept between renders and passed into each new MapPreviewTask, so the task can reuse it when
     * the size is unchanged.
     */
    private Bitmap bitmap;
    private boolean rendered;
    private boolean cleared;


    public MapPreviewWidget(Context context) {
        super(context);
    }

    public MapPreviewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapPreviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measured sizes are zero before layout, and the render task needs the real width and
        // height, so no work starts until then.
        if (!hasSize()) {
            return;
        }
        if (cleared) {
            drawBackground(canvas);
        } else if (!isRendered()) {
            refresh();
        } else {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void clear() {
        cleared = true;
        map = null;
        rendered = false;
        cancelTasks();
        invalidate();
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
    }

    private void cancelTasks() {
        // Nulling the fields after cancelling lets refresh start new work for the new state,
        // because it starts a load or render only when the matching field is null.
        if (loader != null) {
            loader.cancel(true);
            loader = null;
        }

        if (renderTask != null) {
            renderTask.cancel(true);
            renderTask = null;
        }
    }

    public void setImage(Image image, MapWidgetSetting setting) {
        this.image = image;
        this.setting = setting;

        cleared = false;
        map = null;
        rendered = false;
        cancelTasks();
        invalidate();
    }


    // Takes the map from the cache or loads it, then renders it once it is available
    private void refresh() {
        if (image != null && map == null && loader == null) {
            map = MapCache.getInstance().get(image);
            if (map == null) {
                startLoad();
                return;
            }
        }
        // A map found in the cache falls through to here, so the render starts in the same call.
        if (map != null && !rendered && renderTask == null) {
            startRender();
        }
    }

    private boolean hasSize() {
        return  getMeasuredWidth() != 0 && getMeasuredHeight() != 0 ;
    }

    private void startLoad() {
        loader = new MapLoadTask(getContext(), image, this);
        loader.load();
    }

    private void startRender() {
        renderTask = new MapPreviewTask(this, bitmap, map, setting, getMeasuredWidth(), getMeasuredHeight(), image.getFinishedCount());
        // SERIAL_EXECUTOR is shared by the whole process, so preview renders from every widget run
        // one at a time.
        renderTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void onMapLoaded(Map map) {
        this.map = map;
        loader = null;
        MapCache.getInstance().put(image, map);
        refresh();
    }

    @Override
    public void onRendered(Canvas canvas, Bitmap bitmap) {
        this.bitmap = bitmap;
        renderTask = null;
        rendered = true;
        invalidate();
    }

    private boolean isRendered() {
        return rendered;
    }
}
