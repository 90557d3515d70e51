package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.ImageMapSetting;
import cz.elvodor.dotmania.entities.map.Boundary;
import cz.elvodor.dotmania.entities.map.Line;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.entities.map.MapSize;
import cz.elvodor.dotmania.entities.map.Point;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageTaskTest {

    /**
     * As in a new process: FileProvider caches its roots per authority, and each test's app has
     * its own files directory.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void writesThePictureAndSharesItThroughTheFileProvider() throws Exception {
        forgetFileProviderRoots();
        // A finished picture: one diagonal through the middle of the map area.
        ArrayList<Point> points = new ArrayList<>(Arrays.asList(new Point(0, 0), new Point(100, 100)));
        ArrayList<Line> lines = new ArrayList<>();
        Map map = new Map(new MapSize(100, 100), points, lines, Boundary.build(points, lines));
        Image image = new Image();
        image.setName("Diagonal");
        image.setPointsCount(2);
        image.setImageMapSetting(new ImageMapSetting());

        final File[] result = new File[1];
        new ShareImageTask(new ShareImageTask.ShareImageListener() {
            public void onImageReady(File file) { result[0] = file; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
        }, image, map).start();
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File file = result[0];
        assertEquals(new File(Utils.getStorageDirectory(), "shareImages/Diagonal.png"), file);
        assertTrue(new File(file.getParentFile(), ".nomedia").exists());
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(1000, png.getWidth());
        assertEquals(1000, png.getHeight());
        assertEquals(Color.WHITE, png.getPixel(5, 5));
        int dark = 0;
        for (int d = -3; d <= 3; d++) {
            if (png.getPixel(500 + d, 540 + d) != Color.WHITE) dark++;
        }
        assertTrue("the diagonal crosses the middle", dark > 0);

        Intent intent = Utils.createShareIntent(file);
        assertNotNull(intent);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("cz.elvodor.dotmania.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/share_images/Diagonal.png"));
        assertEquals("image/*", intent.getType());
    }
}
