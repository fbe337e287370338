/*
 * Center-crops the image to the target size, then paints it through a clamped BitmapShader into a
 * pooled bitmap as a rounded rectangle. Corners chosen in setExceptCorner are squared off by
 * painting full squares over them. The radius is fixed in pixels at construction. The radius and
 * the four flags form one string key that serves as Glide's disk cache key and drives equals and
 * hashCode, so instances with the same settings share cache entries.
 */
package app.shared.platform.ui.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the image to the target size and rounds its corners by a radius in dp;
 * corners named in {@link #setExceptCorner} stay square.
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private final float radius;
    private boolean leftTop, rightTop, leftBottom, rightBottom;

    public RoundedCornerTransform(Context context, float radiusDp) {
        // Example: 8dp on a screen of density 3 gives a radius of 24px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * true means that corner stays square. Changing the flags also changes the cache key, so they
     * should be set before the transform is used.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth();
        int h = source.getHeight();
        // The result has the cropped size; setHasAlpha keeps the area outside the rounded corners
        // transparent.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // Both bitmaps have the same size, so the shader maps source pixels one to one onto the
        // result.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // Repainting a radius-by-radius square of the source restores that corner; for example,
        // leftTop with radius 24 repaints the area from 0 to 24 on both axes.
        if (leftTop) canvas.drawRect(0, 0, radius, radius, paint);
        if (rightTop) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (leftBottom) canvas.drawRect(0, h - radius, radius, h, paint);
        if (rightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    private String key() {
        // Example key: the class name followed by 24.0truefalsefalsefalse.
        return getClass().getName() + radius + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Must change whenever the output would change, or Glide could serve a cached image
        // rendered with other settings.
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Equal keys mean equal output, which lets Glide treat two instances as the same
        // transformation.
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
