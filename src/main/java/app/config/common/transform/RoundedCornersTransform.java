/*
 * Glide transformation that draws the source through a bitmap shader into a rounded-rectangle path
 * with a radius for each corner. The output keeps the source's own size rather than outWidth and
 * outHeight. Equality, hash code and disk cache key all come from the class name plus the radii,
 * so two instances with the same radii share cached results.
 */
package app.config.common.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation rounding each corner with its own radius in px: left top, right top,
 * left bottom, right bottom.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final float[] radii;

    public RoundedCornersTransform(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        // Path.addRoundRect takes x and y radius pairs clockwise from top left, so the arguments
        // are reordered; (8, 8, 0, 0) gives {8, 8, 8, 8, 0, 0, 0, 0}.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // BitmapPool.get, unlike getDirty, returns a bitmap cleared to transparent, so the corners
        // the path cuts away stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never comes into play, because the path's rectangle equals the source size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Encodes the key as UTF-8 so the digest is the same on every device.
        digest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    private String key() {
        // Arrays.toString yields text like "[8.0, 8.0, 0.0, ...]", so instances with different
        // radii get different keys.
        return getClass().getName() + java.util.Arrays.toString(radii);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RoundedCornersTransform && key().equals(((RoundedCornersTransform) other).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
