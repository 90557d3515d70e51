/*
 * Draws a small fixed map into Robolectric bitmaps with native graphics, so both the transform
 * MapDrawer sets up in draw() and the pixels it paints can be checked. mapToView uses the
 * transform from the last draw(), which is why each test draws before converting points. The
 * second test reads single pixels at view positions worked out in the first, and a pixel of 0
 * means nothing was painted there.
 */
package drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import cz.elvodor.dotmania.entities.map.Boundary;
import cz.elvodor.dotmania.entities.map.Line;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.entities.map.MapSize;
import cz.elvodor.dotmania.entities.map.Point;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapDrawerTest {

    /** Three dots (100,100) (300,100) (300,200) and one fixed line along y = 200. */
    private static Map map() {
        ArrayList<Point> points = new ArrayList<>(Arrays.asList(new Point(100, 100), new Point(300, 100), new Point(300, 200)));
        ArrayList<Line> lines = new ArrayList<>(Arrays.asList(new Line(new Point(100, 200), new Point(200, 200))));
        return new Map(new MapSize(400, 300), points, lines, Boundary.build(points, lines));
    }

    private static PointF toView(MapDrawer drawer, float x, float y) {
        PointF out = new PointF();
        // mapToView writes into the given PointF instead of returning a new one.
        drawer.mapToView(new PointF(x, y), out);
        return out;
    }

    @Test
    public void fitsTheBoundaryCentredWithMargin() {
        MapDrawer drawer = new MapDrawer(map(), new MapWidgetSetting(), false);
        drawer.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)), 0);
        // 200 x 100 map units fill 90% of the width and sit in the middle of the height.
        PointF topLeft = toView(drawer, 100, 100);
        PointF bottomRight = toView(drawer, 300, 200);
        // The boundary is x 100..300 by y 100..200, so 200 x 100 units. The scale is 0.9 * 200 /
        // 200 = 0.9, which puts x at 10 to 190. The height 100 * 0.9 = 90 is centred in 200, which
        // puts y at 55 to 145.
        assertEquals(10f, topLeft.x, 0.01f);
        assertEquals(190f, bottomRight.x, 0.01f);
        assertEquals(55f, topLeft.y, 0.01f);
        assertEquals(145f, bottomRight.y, 0.01f);

        // A new canvas size refits.
        drawer.draw(new Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)), 0);
        // On a 100 x 400 canvas the width still limits. The scale is 0.9 * 100 / 200 = 0.45, so x
        // runs from 5 to 95.
        assertEquals(5f, toView(drawer, 100, 100).x, 0.01f);
        assertEquals(95f, toView(drawer, 300, 100).x, 0.01f);
    }

    @Test
    public void drawsPathUpToIndexAndNoDotsInShareMode() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MapDrawer drawer = new MapDrawer(map(), new MapWidgetSetting(), false);
        drawer.draw(new Canvas(bitmap), 1);
        // Positions come from the 200 x 200 fit. (100,55) lies between dot 0 at (10,55) and dot 1
        // at (190,55). (190,100) lies halfway to dot 2 at (190,145). (55,145) lies on the fixed
        // line, which runs from view x 10 to 100.
        assertNotEquals(0, bitmap.getPixel(100, 55));     // segment 0-1 drawn
        assertEquals(0, bitmap.getPixel(190, 100));       // segment 1-2 not yet
        assertNotEquals(0, bitmap.getPixel(190, 145));    // last dot
        assertNotEquals(0, bitmap.getPixel(55, 145));     // fixed line

        Bitmap share = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A fresh drawer keeps the share-mode check from depending on what the previous draw set
        // up.
        drawer = new MapDrawer(map(), new MapWidgetSetting(), false);
        drawer.setMode(MapDrawer.MODE_SHARE);
        drawer.draw(new Canvas(share), 0);
        assertEquals(0, share.getPixel(190, 145));        // dots are not drawn
        assertNotEquals(0, share.getPixel(55, 145));
        // An index past the end is clamped to the last dot: the whole path.
        drawer.draw(new Canvas(share), 99);
        // Color.TRANSPARENT is 0, so this is the same kind of check as the ones above.
        assertNotEquals(Color.TRANSPARENT, share.getPixel(190, 100));
    }
}
