/*
 * setMap stores the map, setting and gameplay index, loads the theme and requests layout.
 * onMeasure then sizes the view, sizes an offscreen bitmap to the frame's content area and builds
 * a MapDrawer. Each onDraw clears that bitmap, has the MapDrawer draw it for the current index,
 * maps the segment corners through mapToView, strokes the outline and copies the bitmap into the
 * view.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.map.Map;
import drawing.MapDrawer;

/**
 * Map preview widget
 * Draws the map into an offscreen buffer and outlines the current {@link MapRect} segment.
 */
public class MapPreviewView extends View {

	MapDrawer renderer;
	Map map;
	boolean darkMode;
	MapWidgetSetting setting;
	int index;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private Paint paint;
	private Rect contentBounds;
	private NinePatchDrawable frame;
	MapRect segment;
	PointF topLeft = new PointF();
	PointF bottomRight = new PointF();

	/**
	 * Loads the theme-dependent frame and paint
	 */
	private void updateTheme() {
		darkMode = ((App) App.getContext()).isDarkMode();

		frame = (NinePatchDrawable) getResources().getDrawable(darkMode ? R.drawable.map_preview_frame_background_darkmode : R.drawable.map_preview_frame_background);

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Utils.dpToPxInt(getContext(), 1.0F));
		paint.setColor(darkMode ? Color.WHITE : Color.BLACK);
	}

	/**
	 * Set the gameplay index
	 *
	 * @param index gameplay index to display
	 */
	public void setCurrentIndex(int index) {
		this.index = index;
		invalidate();
	}

	/**
	 * Set the map widget setting.
	 */
	public void setSetting(MapWidgetSetting setting) {
		this.setting = setting;
		// Before the first measure there is no renderer yet; onMeasure passes the stored setting
		// when it creates one.
		if (renderer != null)
			renderer.setSetting(setting);
		updateTheme();
		invalidate();
	}

	/**
	 * Set the segment to outline
	 *
	 * @param segment segment to outline
	 */
	public void setSegment(MapRect segment) {
		this.segment = segment;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map == null || isFinished())
			return;

		// Nothing appears until setSegment has been called and a measure pass has created the
		// buffer.
		if (bufferCanvas != null && segment != null) {
			clearCanvas(bufferCanvas);
			renderer.draw(bufferCanvas, index);
			// The reused topLeft and bottomRight points receive the corners from mapToView, so
			// onDraw allocates no points.
			renderer.mapToView(segment.topLeft, topLeft);
			renderer.mapToView(segment.bottomRight, bottomRight);
			bufferCanvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, paint);
			canvas.drawBitmap(buffer, contentBounds.left, contentBounds.top, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a map the view takes no space. Map is set only by setMap, which also runs
		// updateTheme, so frame is non-null whenever the code below runs.
		if (map == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		int width = getResources().getDimensionPixelSize(R.dimen.map_preview_size_width);
		int height = getResources().getDimensionPixelSize(R.dimen.map_preview_size_height);
		setMeasuredDimension(width, height);

		// The measured width equals width here, so left is 0 and the frame spans the whole view.
		Rect bounds = new Rect(getMeasuredWidth() - width, 0, getMeasuredWidth(), height);

		frame.setBounds(bounds);

		Rect padding = new Rect();
		frame.getPadding(padding);

		contentBounds = new Rect();

		// Example: a 200 x 120 px preview with 8 px padding on every side gives content bounds (8,
		// 8, 192, 112) and a 184 x 104 buffer.
		contentBounds.set(padding.left, padding.top, width - padding.right, height - padding.bottom);

		buffer = Bitmap.createBitmap(contentBounds.width(), contentBounds.height(), Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
		renderer = new MapDrawer(map, setting, darkMode);
	}


	/**
	 * Set the map shown by this preview.
	 *
	 * @param map source map
	 * @param setting map widget settings
	 * @param index preview gameplay index
	 */
	public void setMap(Map map, MapWidgetSetting setting, int index) {
		this.map = map;
		this.setting = setting;
		this.index = index;
		updateTheme();
		requestLayout();
	}

	public MapPreviewView(Context context) {
		super(context);
	}

	public MapPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean isFinished() {
		// With 10 points, indices 9 and above count as finished and draw nothing, while index 8
		// still draws.
		return index >= map.getPoints().size() - 1;
	}

	private void clearCanvas(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}
}
