/*
 * Renders a 1000×1000 PNG for sharing an image on a background AsyncTask thread and hands the file
 * to a listener. generateImage() paints a white canvas with a logo and a two-size app name header,
 * a right-aligned header text, the image name as a footer, and the map drawn by MapDrawer between
 * them. It then writes the PNG into a shareImages folder. onPostExecute() passes the file, or null
 * when writing failed, to onImageReady() on the main thread. The listener's getContext() is also
 * called from the background thread while drawing.
 */
package share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import drawing.MapDrawer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageTask extends AsyncTask<Void, Void, File> {

    /**
     * Receives the finished file and supplies the Context used for fonts, colors, the logo and
     * strings.
     */
    public interface ShareImageListener {
        void onImageReady(File file);
        Context getContext();
    }
    private Map map;
    private Image image;
    private ShareImageListener listener;
    private String fileName;

    public ShareImageTask(ShareImageListener listener, Image image, Map map) {
        this.listener = listener;
        this.image = image;
        this.map = map;
        // The name comes from the image, so sharing the same image again replaces the earlier
        // file, which is deleted before writing.
        fileName = image.getName() + ".png";
    }

    private String getShareImagesFolder() {
        String folder = Utils.getStorageDirectory() + "/" + "shareImages";
        File shareImages = new File(folder);
        if(!shareImages.exists()) {
            // If mkdir() fails, mkdirs() retries while creating any missing parent folders.
            // Neither result stops the method, so a missing folder shows up later as an
            // IOException when the file is created.
            boolean mkdir = shareImages.mkdir();
            Log.i("PrepImage", "getShareImagesFolder: " + mkdir);
            shareImages.mkdirs();

        }
        // prevent image gallery from picking up png from share images folder
        File nomediaFile = new File(shareImages + "/" + ".nomedia");
        if(!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return shareImages.getPath();
    }

    /**
     * Draw image in background
     */
    @Override
    protected File doInBackground(Void... params) {
        return generateImage(params);
    }

    @Override
    protected void onPostExecute(File file) {
        deliverResult(file);
    }

    protected File generateImage(Void... params) {
        // Load saved map widget setting related to the image, if no mapSetting keep current one
        MapWidgetSetting mapSetting = image.getImageMapSetting().getMapSetting();
        if (mapSetting == null) {
            mapSetting = App.MapWidgetSettings.getMapWidgetSetting();
        }

        MapDrawer mapDrawer = new MapDrawer(map, mapSetting, false);
        mapDrawer.setMode(MapDrawer.MODE_SHARE);



        //Create result bitmap output
        int result_width = 1000;
        int result_height = 1000;
        Bitmap result_bitmap = Bitmap.createBitmap(result_width, result_height, Bitmap.Config.ARGB_8888);

        //Prepare Canvas
        Canvas canvas = new Canvas(result_bitmap);
        canvas.drawColor(Color.WHITE);


        // Prepare fonts and paint
        Typeface font = ResourcesCompat.getFont(getListenerContext(), R.font.dosis_extrabold);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getListenerContext().getResources().getColor(R.color.text_color_default));
        paint.setTypeface(font);

        // Write app name as image header next to the logo
        int padding = 40;
        Bitmap logo = BitmapFactory.decodeResource(getListenerContext().getResources(), R.drawable.logo_share_2);
        canvas.drawBitmap(logo, padding, padding, null);
        String appName = getListenerContext().getString(R.string.image_rating_dialog_share_appname);
        // The first eight characters are drawn at size 40 and the rest at 32. A name shorter than
        // eight characters makes substring() throw StringIndexOutOfBoundsException.
        String appNamePrefix = appName.substring(0, 8);
        String appNameSuffix = appName.substring(8, appName.length());
        Rect textBounds = new Rect();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(40);
        paint.getTextBounds(appNamePrefix, 0, appNamePrefix.length(), textBounds);

        // This baseline centers the prefix on the logo. With a 100 px logo and 30 px text bounds,
        // it is 40 + 50 + 15 = 105.
        float textY = padding + logo.getHeight() / 2f + textBounds.height() / 2f;
        canvas.drawText(appNamePrefix, padding + logo.getWidth() + 20, textY, paint);
        Rect prefixBounds = textBounds;

        textBounds = new Rect();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(32);
        paint.getTextBounds(appNameSuffix, 0, appNameSuffix.length(), textBounds);
        // The suffix starts where the prefix's measured width ends and shares its baseline, so the
        // two sizes read as one word.
        canvas.drawText(appNameSuffix, padding + logo.getWidth() + 20 + prefixBounds.width(), textY, paint);

        // Write web address on right corner
        textBounds = new Rect();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(32);
        paint.getTextBounds("www.shareapp.example", 0, "www.shareapp.example".length(), textBounds);
        // Right-aligned: x = 1000 - 40 - text width keeps the end of the text 40 px from the edge.
        canvas.drawText("www.shareapp.example", 1000 - padding - textBounds.width(), textY, paint);

        // Add image name to the bottom
        String footer = image.getName();
        textBounds = new Rect();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(40);
        paint.getTextBounds(footer, 0, footer.length(), textBounds);
        // Centered horizontally, with its baseline 40 px above the bottom at y = 960.
        canvas.drawText(footer, (1000 / 2f) - (textBounds.width() / 2f), 1000 - 40, paint);




        // Draw map between header and footer
        int mapXPadding = 40;
        int mapYPadding = 152;
        result_width -= mapXPadding * 2;

        // textBounds still holds the footer's bounds here, so the map height shrinks by the footer
        // text height. A 30 px footer gives 778, which places the map from y = 152 to 930, 920 px
        // wide from x = 40.
        int mapOverlayHeight = 808 - textBounds.height();
        Bitmap mapOverlayBitmap = Bitmap.createBitmap(result_width, mapOverlayHeight, Bitmap.Config.ARGB_8888);

        mapDrawer.draw(new Canvas(mapOverlayBitmap), image.getPointsCount() - 1);

        canvas.drawBitmap(mapOverlayBitmap, mapXPadding, mapYPadding, null);

        // Save image to file
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        result_bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        byte[] bitmapdata = baos.toByteArray();

        File imageFile = new File(getShareImagesFolder(), fileName);
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            try {
                fos.write(bitmapdata);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when write or flush throws; the
                // catch below then handles that IOException.
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // No file is handed on when writing failed.
            return null;
        }
        return imageFile;
    }

    protected void deliverResult(File file) {
        // Runs on the main thread from onPostExecute(). The file can be null, so onImageReady()
        // must handle that case.
        super.onPostExecute(file);
        Log.i("PrepareImage", "onPostExecute: " + file);
        listener.onImageReady(file);
    }

    private Context getListenerContext() {
        return listener.getContext();
    }

    public void start() {
        // Runs on the shared thread pool, so several share tasks can render at once instead of
        // queuing on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
