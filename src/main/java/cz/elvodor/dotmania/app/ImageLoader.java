/*
 * Wraps one lazily built Picasso instance to fetch images and to load them into ImageViews, with
 * optional circle or rounded-corner cropping. displayImage goes through loadInto, which tries
 * Picasso's offline cache first and retries from the network without caching only when that fails.
 * loadImage instead fetches without displaying anything and bypasses both the memory and the
 * network cache. The two Transformation classes reshape the decoded bitmap into a new one and
 * recycle the source.
 */
package cz.elvodor.dotmania.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import cz.elvodor.dotmania.app.utils.Utils;


public class ImageLoader {

    public enum UsedTranstormation {
        none, circle, roundedCorners
    }

    private static ImageLoader instance;

    Picasso picasso;


    private ImageLoader(Context context){
        Picasso.Builder builder = new Picasso.Builder(context);
        // The context comes from getInstance, which passes the application context.
        picasso = builder.build();
    }

    public static void loadImage(String path, Callback listener){
        RequestCreator request = ImageLoader.getInstance().picasso.load(path);
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.networkPolicy(NetworkPolicy.NO_CACHE);
        // fetch downloads without a target view and reports success or error to the listener.
        request.fetch(listener);
    }
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader(App.getContext());
        }
        return instance;
    }

    // Tries the offline cache first and falls back to a network load on error
    private static void loadInto(String path, ImageView imageView, UsedTranstormation usedTransform, Callback listener) {
        // Placeholders are disabled, so clearing the drawable first keeps the previous image from
        // showing while the new load runs.
        imageView.setImageDrawable(null);
        RequestCreator request = prepareRequest(path, imageView, usedTransform);
        request.networkPolicy(NetworkPolicy.OFFLINE);
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onSuccess();
            }

            @Override
            public void onError() {
                RequestCreator retry = prepareRequest(path, imageView, usedTransform);
                retry.networkPolicy(NetworkPolicy.NO_CACHE);
                // The retry reports straight to the caller's listener. That listener is null when
                // the call comes from displayImage.
                retry.into(imageView, listener);
            }
        });
    }

    /**
     * Every branch applies the same noPlaceholder, fit and centerCrop calls; only the transformation differs. Both
     * loadInto attempts use this, so they render identically.
     */
    private static RequestCreator prepareRequest(String path, ImageView imageView, UsedTranstormation usedTransform){
        RequestCreator request = ImageLoader.getInstance().picasso.load(path);
        request.noPlaceholder();
        if(usedTransform == UsedTranstormation.circle) {
            request.fit();
            request.centerCrop();
            request.transform(new CircleTransformation());
        }else if(usedTransform == UsedTranstormation.roundedCorners){
            request.fit();
            request.centerCrop();
            // 10 dp converted to pixels; for example, at 480 dpi that is 10 * 3 = 30 px.
            int radius = Utils.dpToPxInt(App.getContext(), 10);
            request.transform(new RoundedCornersTransformation(radius,0));
        }else{
            request.fit();
            request.centerCrop();
        }
        return request;
    }
    public static void displayImage(String path, ImageView imageView, UsedTranstormation usedTransform){
        loadInto(path, imageView, usedTransform, null);
    }

    public static class CircleTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Crops the centred square: a 300x200 source gives size 200, x = 50 and y = 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers the whole bitmap.
            // Recycling only a different object keeps squaredBitmap usable.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // A circle of radius size/2, centred in the square and painted with the bitmap shader,
            // fills only the inscribed disc; the corners stay transparent.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its cache.
            return "circle";
        }
    }

    public static class RoundedCornersTransformation implements Transformation {

        private int radius;
        private int inset;

        public RoundedCornersTransformation(int radius, int inset) {
            this.radius = radius;
            this.inset = inset;
        }

        private void drawRoundedRect(Canvas canvas, Paint paint, float width, float height) {
            // inset shrinks the rectangle on every side. With the inset of 0 that prepareRequest
            // passes, the rounded rectangle spans the whole bitmap.
            RectF rect = new RectF(inset, inset, width - inset, height - inset);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public Bitmap transform(Bitmap source) {

            int width = source.getWidth();
            int height = source.getHeight();

            // ARGB_8888 has an alpha channel, so the pixels outside the rounded corners stay
            // transparent.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);

            drawRoundedRect(canvas, paint, width, height);

            // Picasso expects the input to be recycled when a transformation returns a new bitmap.
            source.recycle();

            return bitmap;
        }

        @Override
        public String key() {
            return "rounded_corners";
        }
    }
}
