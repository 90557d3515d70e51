/*
 * Exercises the puzzle screen end to end under Robolectric: each test starts the launcher, opens a
 * sheet and a picture, and then sends built touch events to the map widget. It checks results
 * through views, the database, the test server's recorded requests and the widget's private
 * fields, which it reads by reflection. The helpers build on one another. open writes progress
 * first and draws once. touch builds events on a private clock, and pinch, drag and tap are made
 * of touch calls. play combines them to centre and tap a dot, and finish uses play to connect the
 * last dot. run advances the main looper frame by frame, so animations and delayed work complete
 * before the next assertion.
 */
package cz.elvodor.dotmania.activities;

import static cz.elvodor.dotmania.activities.SheetsActivityTest.click;
import static cz.elvodor.dotmania.activities.SheetsActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import cz.elvodor.dotmania.DeviceHost;
import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.ui.dialog.DialogBase;
import cz.elvodor.dotmania.ui.dialog.DialogFragment;
import cz.elvodor.dotmania.ui.widgets.Map.FloatPoint;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidget;
import cz.elvodor.dotmania.ui.widgets.Map.PointingArrow;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting.LineColor;
import server.StandInServer;

/**
 * The puzzle screen and what it starts (rating, leaderboard, share, tutorial), reached from the
 * launcher: a sheet, then a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceHost.Services.class, qualifiers = "w400dp-h1400dp")
public class MapActivityTest {
    /**
     * Built fresh by setUp for every test and closed by tearDown; every helper and test reaches
     * the app, its screens and the server through it.
     */
    DeviceHost host;
    /**
     * Event time in milliseconds for built touches: touch adds 16 per event and drag adds 300 more
     * before its final move, so event times only grow within a test, and JUnit's new instance per
     * test starts it at 0.
     */
    long clock;
    /** Changes to the stand-in server's catalogue. */
    Consumer<ObjectNode> catalogue = all -> { };

    @Before
    public void setUp() {
        // A new host per test, so no test depends on another's app, database or server.
        host = new DeviceHost();
    }

    @After
    public void tearDown() throws IOException {
        // Closing here runs even when a test fails, because JUnit always calls After methods.
        host.close();
    }

    /** Starts the app, gives the picture its progress and helps, and opens it from its sheet. */
    MapActivity open(String sheet, String picture, int id, int finished, int helps) throws IOException {
        // The catalogue a test set before calling open is applied here, when the app first fetches
        // its sheets.
        Activity grid = SheetsActivityTest.start(host, catalogue);
        ((App) host.app).setTutorialDone();
        // The progress is stored before the picture is opened, so the screen reads finished and
        // help counts from the database as a user's saved game.
        Image image = DbHelper.getImageById(host.app, id);
        image.setFinishedCount(finished);
        image.setHelpCount(helps);
        DbHelper.updateImageAsync(host.app, image, null);
        // Waits for the asynchronous update to land; otherwise the screen could open with the old
        // counts.
        host.settle();
        click(host, row(grid, sheet));
        click(host, row(host.front(), picture));
        // scale, center and dot positions that later helpers read are only meaningful after this
        // first draw.
        draw();
        return (MapActivity) host.front();
    }

    /** Robolectric never draws; the map widget fits the picture on its first draw. */
    void draw() {
        View decor = host.front().getWindow().getDecorView();
        // The bitmap is only a target for the draw and is discarded; its size matches the decor so
        // the whole tree gets drawn.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Lets device time pass frame by frame: a single jump of the clock would end each animation on
     * its first frame and leave the one it chains to at its start.
     */
    void run(long millis) {
        // Each step is one 16 ms frame, and the loop ends at the first multiple of 16 at or past
        // millis: run(100) takes 7 steps, 112 ms, and run(1000) takes 63 steps, 1008 ms.
        for (long t = 0; t < millis; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        host.settle();
    }

    /**
     * Looks up a field declared on the object's own runtime class, not an inherited one, and opens
     * it even if private; any reflection failure becomes an IllegalStateException so the test
     * fails with the cause attached.
     */
    public static Object field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static float scale(MapWidget widget) {
        // The unboxing cast requires the widget's field to hold a Float.
        return (float) field(widget, "scale");
    }

    /** Where the widget shows dot i now. */
    static PointF dot(MapWidget widget, int i) {
        // The point comes from the widget's own map, so it is in map units, not pixels.
        FloatPoint p = ((Map) field(widget, "map")).getPoints().get(i).getFloatPoint();
        PointF center = (PointF) field(widget, "center");
        // center is the map point shown at the view's top-left corner, so subtracting it and
        // multiplying by scale gives view pixels: a dot at map x 120 with center.x 100 and scale 2
        // appears at x 40, and tap can send that point straight to the widget.
        return new PointF((p.first - center.x) * scale(widget), (p.second - center.y) * scale(widget));
    }

    /** One touch event with a pointer at each x, y pair. */
    void touch(View view, int action, float... xy) {
        // Values come in x, y pairs, so one odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids follow the pointer index, so the finger added second (index 1) also has id 1,
            // matching the index pinch encodes in its action.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            // Nonzero pressure and size make the event look like a real finger contact.
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Advancing before every event keeps times strictly increasing, so velocity trackers see
        // 16 ms between moves.
        clock += 16;
        // Down time is always 0, and both precisions are 1; the other flags, the edge flags and
        // the source stay 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, clock, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void tap(MapWidget widget, PointF at) {
        // Down and up at the same point 16 ms apart with no move between them, so the widget sees
        // a short tap rather than a drag or a long press.
        touch(widget, MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(widget, MotionEvent.ACTION_UP, at.x, at.y);
        host.settle();
    }

    /** Two fingers on the middle, spread from one span to the other. */
    void pinch(MapWidget widget, float from, float to) {
        float x = widget.getWidth() / 2f, y = widget.getHeight() / 2f;
        // Shifting pointer index 1 into the action's index bits makes the POINTER_DOWN and
        // POINTER_UP events name the second finger, not the first.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(widget, MotionEvent.ACTION_DOWN, x - from / 2, y);
        // The first finger goes down alone, then both are reported, as on a real device where the
        // second finger arrives later.
        touch(widget, MotionEvent.ACTION_POINTER_DOWN | second, x - from / 2, y, x + from / 2, y);
        for (int i = 1; i <= 10; i++) {
            // The span grows linearly over ten moves: from 60 to 300 it steps by 24, giving 84,
            // 108, and so on up to 300 at i = 10.
            float span = from + (to - from) * i / 10;
            touch(widget, MotionEvent.ACTION_MOVE, x - span / 2, y, x + span / 2, y);
        }
        // The second finger lifts before the first, so the gesture ends as a one-finger UP at the
        // first finger's last place.
        touch(widget, MotionEvent.ACTION_POINTER_UP | second, x - to / 2, y, x + to / 2, y);
        touch(widget, MotionEvent.ACTION_UP, x - to / 2, y);
        // Gives any zoom settle animation time to end before callers read scale.
        run(100);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A slow drag of one finger from the middle; it ends still, so it does not fling. */
    void drag(MapWidget widget, float dx, float dy) {
        float x = widget.getWidth() / 2f, y = widget.getHeight() / 2f;
        touch(widget, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) touch(widget, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        // The 300 ms gap followed by a move to the same place makes the release velocity about
        // zero; without it the last 16 ms step would read as a fling and the map would keep
        // moving.
        clock += 300;
        touch(widget, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(widget, MotionEvent.ACTION_UP, x + dx, y + dy);
        run(100);
    }

    /**
     * Zooms in far enough for numbers (and taps), then drags dot i to the middle and taps it. The
     * segment to a right dot takes its animation time.
     */
    void play(MapWidget widget, int i) {
        while (scale(widget) < 1.5f) pinch(widget, 60, 300);
        PointF at = dot(widget, i);
        // The offset from the dot to the view's middle becomes the drag: in a 400 px wide view, a
        // dot at x 100 gives dx 100, bringing the dot to x 200.
        drag(widget, widget.getWidth() / 2f - at.x, widget.getHeight() / 2f - at.y);
        // The dot is read again because the drag changed center, and the pan may not match the
        // drag to the pixel.
        tap(widget, dot(widget, i));
    }

    /** Opens the picture one dot before its end and connects the last dot. */
    MapActivity finish(String sheet, String picture, int id, int dots) throws IOException {
        // With dots minus 1 already found, index dots minus 1 is the next and last dot, so one
        // correct tap completes the picture.
        MapActivity activity = open(sheet, picture, id, dots - 1, 0);
        play(activity.findViewById(R.id.map_widget), dots - 1);
        // Lets the last segment's animation and the finishing steps run before the caller asserts.
        run(1000);
        return activity;
    }

    static boolean near(PointF a, float x, float y) {
        // Allows under 2 px on each axis, for rounding in pans and zoom animations.
        return Math.abs(a.x - x) < 2 && Math.abs(a.y - y) < 2;
    }

    @Test
    public void tapTheNextDotThenAWrongOneAndSaveOnPause() throws IOException {
        // The House picture from the Shapes sheet, 11 dots by its counter, with no progress and no
        // helps.
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        MapWidget widget = activity.findViewById(R.id.map_widget);
        assertEquals("1/11", text(activity, R.id.finished_count_points));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_preview).getVisibility());

        play(widget, 1);
        // The counter only changes once the segment's animation has run.
        run(1000);
        assertEquals("2/11", text(activity, R.id.finished_count_points));
        // Dot 5 is not the next one after dot 1, so this tap counts as wrong: the wrong-click mark
        // shows and the counter stays put.
        play(widget, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_wrong_click).getVisibility());
        // The mark is hidden again within 300 ms.
        run(300);
        assertEquals(View.GONE, activity.findViewById(R.id.map_wrong_click).getVisibility());
        assertEquals("2/11", text(activity, R.id.finished_count_points));

        // Leaving the screen saves the progress, and the database then holds 2 found dots.
        activity.onBackPressed();
        host.settle();
        assertEquals(2, DbHelper.getImageById(host.app, 101).getFinishedCount());
    }

    @Test
    public void helpShowsTheNextDotUntilNoneLeft() throws IOException {
        // Three dots found and one help in stock, so the counter shows 1 and the next dot is index
        // 3.
        MapActivity activity = open("Shapes", "House", 101, 3, 1);
        MapWidget widget = activity.findViewById(R.id.map_widget);
        assertEquals("1", text(activity, R.id.next_count));

        click(host, activity.findViewById(R.id.action_next));
        run(3000);
        // The next dot (index 3 after 3 found) pulses in the middle, zoomed to the medium scale.
        assertEquals("0", text(activity, R.id.next_count));
        assertEquals(true, field(widget, "hintActive"));
        assertEquals(3f, scale(widget), 0.01f);
        assertTrue(near(dot(widget, 3), widget.getWidth() / 2f, widget.getHeight() / 2f));

        // performClick with the count at 0 only shows a toast saying no help is left.
        activity.findViewById(R.id.action_next).performClick();
        assertEquals(activity.getString(R.string.map_activity_no_help_left), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastDotButtonBlinksUntilItShowsTheCurrentDot() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        MapWidget widget = activity.findViewById(R.id.map_widget);
        // The disabled cover over the last-dot button shows before any dot has been centred.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_show_last_disabled).getVisibility());

        click(host, activity.findViewById(R.id.action_show_last));
        run(3000);
        assertEquals(View.GONE, activity.findViewById(R.id.action_show_last_disabled).getVisibility());
        assertEquals(3f, scale(widget), 0.01f);
        // With nothing found, the current dot is index 0, and it ends centred at the medium zoom
        // of 3.
        assertTrue(near(dot(widget, 0), widget.getWidth() / 2f, widget.getHeight() / 2f));
    }

    @Test
    public void miniMapTogglesAndATapOnItZoomsOutAndBack() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        MapWidget widget = activity.findViewById(R.id.map_widget);
        View preview = activity.findViewById(R.id.map_preview);
        // The first click hides the mini map and stores that choice in the app's preview setting;
        // the second shows it again.
        click(host, activity.findViewById(R.id.action_preview));
        run(500);
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(App.MapPreviewSettings.getMapPreviewSetting().isVisible());
        click(host, activity.findViewById(R.id.action_preview));
        run(500);
        assertEquals(View.VISIBLE, preview.getVisibility());

        float fitted = scale(widget);
        pinch(widget, 60, 300);
        float zoomed = scale(widget);
        assertTrue(zoomed > fitted);
        // The first tap on the mini map returns to the fitted zoom, and the second restores the
        // zoom the user had before.
        click(host, preview);
        run(3000);
        assertEquals(fitted, scale(widget), 0.01f);
        click(host, preview);
        run(3000);
        assertEquals(zoomed, scale(widget), 0.01f);
    }

    @Test
    public void panAndPinchStayWithinTheZoomLimits() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        MapWidget widget = activity.findViewById(R.id.map_widget);
        float fitted = scale(widget);
        pinch(widget, 60, 300);
        PointF before = dot(widget, 0);
        drag(widget, -50, 30);
        // The map follows a slow drag one to one, within the 2 px tolerance.
        assertTrue(near(dot(widget, 0), before.x - 50, before.y + 30));

        // Four tenfold spreads go past the upper limit, so the zoom is clamped at exactly 6.
        for (int i = 0; i < 4; i++) pinch(widget, 40, 400);
        assertEquals(6f, scale(widget), 0f);
        for (int i = 0; i < 8; i++) pinch(widget, 400, 40);
        // The smallest zoom is 80% of the fitted one.
        assertEquals(0.8f * fitted, scale(widget), 0.0001f);
    }

    /**
     * Five moves of 30 px, 16 ms apart, with no pause before release, give a fast leftward fling
     * that drag avoids on purpose.
     */
    @Test
    public void aHardFlingStopsAtTheEdgeOfTheMapLikeADrag() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        MapWidget widget = activity.findViewById(R.id.map_widget);
        float x = widget.getWidth() / 2f, y = widget.getHeight() / 2f;
        touch(widget, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) touch(widget, MotionEvent.ACTION_MOVE, x - 30 * i, y);
        touch(widget, MotionEvent.ACTION_UP, x - 150, y);
        run(1000);
        // A seventh of the view still shows the map left of its right edge.
        float right = ((Map) field(widget, "map")).getBoundary().getBottomRight().getFloatPoint().first;
        // The number of pixels from the view's left edge to the map's right edge: with a 400 px
        // wide view, it must stay at or above about 56.
        float shown = (right - ((PointF) field(widget, "center")).x) * scale(widget);
        assertTrue(String.valueOf(shown), shown >= widget.getWidth() / 7f - 1);
    }

    @Test
    public void edgeArrowPointsAtTheCurrentDotJustAboveTheTopRightCorner() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        MapWidget widget = activity.findViewById(R.id.map_widget);
        Bitmap drawn = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
        ((PointingArrow) field(widget, "markerOverlay")).draw(new Canvas(drawn), new float[] {widget.getWidth() - 5, -10});
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // The bitmap starts fully transparent, so any nonzero pixel shows the arrow drew
        // something.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel != 0));
    }

    @Test
    public void loadingDotsGoOnWhenTheViewIsAttachedAgain() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        ViewGroup loading = activity.findViewById(R.id.loading_view);
        loading.setVisibility(View.VISIBLE);
        run(500);
        View dots = loading.getChildAt(0);
        // Detaching the loading dots for a while and attaching them again must restart their
        // animation; step is the frame counter they advance.
        loading.removeView(dots);
        run(500);
        loading.addView(dots);
        Object step = field(dots, "step");
        run(1000);
        // Comparing with equals on the boxed values shows the step moved after the view came back.
        assertNotEquals(step, field(dots, "step"));
    }

    @Test
    public void restartAsksFirstAndClearsTheProgress() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 5, 0);
        View restart = activity.findViewById(R.id.action_restart);
        click(host, restart);
        // The confirmation is a dialog fragment found by its tag, and the restart button stays
        // selected while it is open.
        DialogBase dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmDialog")).getDialog();
        assertTrue(restart.isSelected());
        // The second button cancels: the button is deselected and the 5 found dots are kept.
        dialog.findViewById(R.id.second_button).performClick();
        host.settle();
        assertFalse(restart.isSelected());
        assertEquals("5/11", text(activity, R.id.finished_count_points));

        click(host, restart);
        dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmDialog")).getDialog();
        // The primary button confirms: the counter goes back to its start and the database holds 0
        // found dots.
        dialog.findViewById(R.id.primary_button).performClick();
        host.settle();
        assertFalse(restart.isSelected());
        assertEquals("1/11", text(activity, R.id.finished_count_points));
        assertEquals(0, DbHelper.getImageById(host.app, 101).getFinishedCount());
    }

    @Test
    public void settingsChangeLineAndDarkModeAtOnceAndKeepThem() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        click(host, activity.findViewById(R.id.action_setting));
        run(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_settings_fragment_cover).getVisibility());
        // The colour swatches are found by their LineColor tag.
        click(host, activity.findViewById(R.id.map_settings_line_colors).findViewWithTag(LineColor.Red));
        click(host, activity.findViewById(R.id.map_settings_line_thickness_medium));
        click(host, activity.findViewById(R.id.map_settings_dark_mode));
        // Color, thickness and dark background are checked while the panel is still open, so each
        // choice takes effect at once.
        assertLook(activity);
        // The first back press only closes the settings panel; the second, below, leaves the
        // picture for the sheet.
        activity.onBackPressed();
        run(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.map_settings_fragment_cover).getVisibility());

        activity.onBackPressed();
        host.settle();
        click(host, row(host.front(), "Star"));
        draw();
        // Another picture opened afterwards shows the same look, because the choice is stored in
        // the app-wide setting.
        assertLook((MapActivity) host.front());

        // Star's own pick leaves House with its own setting, which its panel marks and changes.
        click(host, host.front().findViewById(R.id.map_settings_line_colors).findViewWithTag(LineColor.Purple));
        host.front().onBackPressed();
        host.settle();
        click(host, row(host.front(), "House"));
        draw();
        activity = (MapActivity) host.front();
        // Full alpha marks the colour House still uses, red, as selected.
        assertEquals(1f, activity.findViewById(R.id.map_settings_line_colors).findViewWithTag(LineColor.Red).getAlpha(), 0f);
        click(host, activity.findViewById(R.id.map_settings_line_thickness_normal));
        Paint line = (Paint) field(activity.findViewById(R.id.map_widget), "linePaint");
        // Changing House's thickness keeps its red line, not the purple picked on Star.
        assertEquals(activity.getColor(R.color.map_widget_line_color_red), line.getColor());
    }

    /** Red lines 3 px wide (the medium thickness at the fitted zoom) on the dark background. */
    void assertLook(MapActivity activity) {
        Paint line = (Paint) field(activity.findViewById(R.id.map_widget), "linePaint");
        assertEquals(activity.getColor(R.color.map_widget_line_color_red), line.getColor());
        // The width is checked exactly, with no tolerance, so any change to the thickness step or
        // the fitted zoom shows here.
        assertEquals(3f, line.getStrokeWidth(), 0f);
        assertEquals(activity.getColor(R.color.background_dark), ((ColorDrawable) activity.findViewById(R.id.layout).getBackground()).getColor());
        // The choice also sits in the app's shared widget setting, which later pictures read.
        assertEquals(LineColor.Red, App.MapWidgetSettings.getMapWidgetSetting().getLineColor());
    }

    @Test
    public void longPressNamesTheButton() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 0, 0);
        // Long presses do not act on the buttons; they only show each button's name in a toast.
        activity.findViewById(R.id.action_preview).performLongClick();
        assertEquals(activity.getString(R.string.map_activity_preview), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.action_next).performLongClick();
        assertEquals(activity.getString(R.string.map_activity_helps), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishingReplacesTheCounterWithTheTimeSpent() throws IOException {
        // House has 11 dots, so 10 are set as found and one tap finishes it.
        MapActivity activity = finish("Shapes", "House", 101, 11);
        assertEquals(View.GONE, activity.findViewById(R.id.finished_count_points).getVisibility());
        assertTrue(text(activity, R.id.spend_time).matches("\\d\\d:\\d\\d"));
        assertFalse(activity.findViewById(R.id.action_next).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.map_preview).getVisibility());
        // Sharing stays hidden until the rating dialog has been closed, as the rating tests show.
        assertEquals(View.GONE, activity.findViewById(R.id.shareButton).getVisibility());
    }

    @Test
    public void ratingDialogSendsFourAndReturns() throws IOException {
        MapActivity activity = finish("Shapes", "House", 101, 11);
        // The rating dialog appears as its own activity a while after finishing.
        run(3000);
        Activity dialog = host.front();
        assertTrue(dialog instanceof ImageFinishRatingDialog);
        click(host, dialog.findViewById(R.id.rating_bar_value_4));
        click(host, dialog.getWindow().findViewById(R.id.primary_button));
        assertEquals(activity, host.front());
        StandInServer.Exchange rate = rated();
        // The request is multipart form data: the field name line, one more header line, an empty
        // line, and then the value.
        assertTrue(rate.body, rate.body.matches("(?s).*name=\"image_id\"\\r\\n[^\\r]*\\r\\n\\r\\n101\\r\\n.*"));
        assertTrue(rate.body, rate.body.matches("(?s).*name=\"rating\"\\r\\n[^\\r]*\\r\\n\\r\\n4\\r\\n.*"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actions_holder_finished).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareButton).getVisibility());
    }

    @Test
    public void ratingDialogClosesWithoutRating() throws IOException {
        // Diamond has 8 dots; leaving early also brings up the rating dialog.
        MapActivity activity = finish("Shapes", "Diamond", 103, 8);
        activity.onBackPressed();
        host.settle();
        Activity dialog = host.front();
        assertTrue(dialog instanceof ImageFinishRatingDialog);
        // Submit stays disabled until a rating is picked, so the second button is the only way
        // out.
        assertFalse(dialog.getWindow().findViewById(R.id.primary_button).isEnabled());
        click(host, dialog.getWindow().findViewById(R.id.second_button));
        assertEquals(activity, host.front());
        // No rating request reached the server.
        assertEquals(null, rated());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actions_holder_finished).getVisibility());
    }

    /**
     * Returns the first POST to the rating path that the server recorded, or null if none came.
     */
    StandInServer.Exchange rated() {
        for (StandInServer.Exchange exchange : host.server().getExchanges()) {
            if (exchange.path.equals("/v1/Image/Rate") && exchange.method.equals("POST")) return exchange;
        }
        return null;
    }

    @Test
    public void leaderboardListsTheTopAndTheUsersRowAfterIt() throws IOException {
        // All 11 dots found, so the picture counts as done.
        MapActivity activity = open("Shapes", "House", 101, 11, 0);
        click(host, activity.findViewById(R.id.action_leaderboards));
        Activity board = host.front();
        assertTrue(board instanceof LeaderboardActivity);
        List<View> rows = SheetsActivityTest.rows(board);
        assertEquals("House", SheetsActivityTest.texts(rows.get(0)).get(0));
        // Row 0 is the picture's title row, and row 1 is the first ranked entry with place, name
        // and time.
        assertEquals("[1., Dotty, 00:40]", SheetsActivityTest.texts(rows.get(1)).toString());
        View own = rows.get(rows.size() - 1);
        // The user's own row comes last, after the top list, and is selected, with the dots view
        // showing the gap above it.
        assertTrue(SheetsActivityTest.texts(own).containsAll(List.of("23.", "You", "05:12")));
        assertTrue(own.isSelected());
        assertEquals(View.VISIBLE, own.findViewById(R.id.dots).getVisibility());
        assertEquals(12, rows.size());
        assertEquals(View.GONE, board.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void leaderboardWithTheServerDownShowsTheErrorAndRetries() throws IOException {
        MapActivity activity = open("Shapes", "House", 101, 11, 0);
        host.stopServer();
        click(host, activity.findViewById(R.id.action_leaderboards));
        Activity board = host.front();
        assertEquals(View.VISIBLE, board.findViewById(R.id.error_view).getVisibility());
        assertEquals(board.getString(R.string.premiums_connection_error_text), text(board, R.id.error_text));
        // Only the title row is left when the request fails.
        assertEquals(1, SheetsActivityTest.rows(board).size());

        host.startServer();
        // Retrying with the server back loads the full 12 rows.
        click(host, board.findViewById(R.id.button_retry));
        assertEquals(View.GONE, board.findViewById(R.id.error_view).getVisibility());
        assertEquals(12, SheetsActivityTest.rows(board).size());
    }

    @Test
    public void shareSendsThePictureAndUnlocksTheNextLockedOne() throws Exception {
        // Marks picture 103 as locked until a share; the change applies when open starts the app.
        catalogue = all -> SheetsActivityTest.image(all, 103).put("is_share_locked", "1");
        MapActivity activity = finish("Shapes", "Star", 102, 10);
        run(3000);
        // Closes the rating dialog without rating, so the share button shows.
        click(host, host.front().getWindow().findViewById(R.id.second_button));
        click(host, activity.findViewById(R.id.shareButton));

        // The last intent the app opened is a chooser wrapping a send intent, whose stream is the
        // file below.
        Intent chooser = host.opened.get(host.opened.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://cz.elvodor.dotmania.fileprovider/share_images/Star.png", uri.toString());
        File file = new File(Utils.getStorageDirectory(), "shareImages/Star.png");
        // A .nomedia file sits next to the shared images in their folder.
        assertTrue(new File(file.getParentFile(), ".nomedia").exists());
        // The whole star on white, 1000 px square: its top and bottom points lie on the middle column.
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(1000, png.getWidth());
        assertEquals(1000, png.getHeight());
        assertEquals(Color.WHITE, png.getPixel(5, 5));
        int drawn = 0;
        // Counts the non-white pixels in the middle column; the star's top and bottom points lie
        // there, so at least one must be drawn.
        for (int y = 0; y < 1000; y++) if (png.getPixel(500, y) != Color.WHITE) drawn++;
        assertTrue(drawn > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        // Sharing unlocks the locked picture 103.
        assertTrue(DbHelper.getImageById(host.app, 103).isShareUnlocked());
    }

    @Test
    public void tutorialFromASheetsFirstPictureLeadsIntoThePicture() throws IOException {
        Activity grid = SheetsActivityTest.start(host, catalogue);
        // No setTutorialDone here, so opening the sheet's first picture starts the tutorial.
        click(host, row(grid, "Shapes"));
        click(host, row(host.front(), "House"));
        TutorialActivity tutorial = (TutorialActivity) host.front();
        MapWidget widget = tutorial.findViewById(R.id.map_widget);
        draw();
        assertEquals(tutorial.getString(R.string.tutorial_welcome), text(tutorial, R.id.tutorText));
        // One second in, the tutorial zooms in just enough for taps.
        run(2000);
        // Dots 1 to 10 are tapped in order, with 600 ms for each segment; the hint text changes
        // after the first.
        for (int i = 1; i <= 10; i++) {
            tap(widget, dot(widget, i));
            run(600);
            if (i == 1) assertEquals(tutorial.getString(R.string.tutorial_next_point), text(tutorial, R.id.tutorText));
        }
        assertEquals(View.GONE, tutorial.findViewById(R.id.tutorText).getVisibility());
        run(2000);
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.doneHolder).getVisibility());

        click(host, tutorial.findViewById(R.id.doneButton));
        // The done button opens the puzzle screen with House passed in its intent.
        assertEquals("House", ((Image) host.front().getIntent().getParcelableExtra("image")).getName());
        assertTrue(host.front() instanceof MapActivity);
    }

    @Test
    public void testScreenAnimatesTheLine() {
        // A separate screen with the line animation, launched on its own without the launcher.
        Activity test = host.launch(new Intent(host.app, TestActivity.class));
        assertEquals(View.GONE, test.findViewById(R.id.path_view).getVisibility());
        View line = test.findViewById(R.id.line_animation_view);
        click(host, line);
        run(400);
        Bitmap drawn = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(drawn));
        // After 400 ms, the line already covers the point (150, 150).
        assertEquals(Color.BLACK, drawn.getPixel(150, 150));
        // After a second the line starts further along.
        run(1500);
        drawn.eraseColor(0);
        line.draw(new Canvas(drawn));
        // The start of the line has moved past (150, 150), leaving that point transparent, while
        // (300, 300) is still drawn.
        assertEquals(0, drawn.getPixel(150, 150));
        assertEquals(Color.BLACK, drawn.getPixel(300, 300));
    }
}
