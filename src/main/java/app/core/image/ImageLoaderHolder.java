/*
 * Holds one shared Loader whose methods wrap Glide requests. Plain, rounded and circular loads go
 * straight into an image view, while the bitmap loads hand the result to an ImageLoadCallback
 * instead of showing it. Loads tied to a view use Glide.with(view) and follow that view's host
 * lifecycle, while preloading uses a plain context. Failures reach a callback as onLoadFailed with
 * null, and the loader shows no error image itself.
 */
package app.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.sdk.image.ImageLoadCallback;

/**
 * The app's image loader (Glide).
 */
public class ImageLoaderHolder {
    /**
     * Created once when the class loads and shared by every caller; it keeps no state.
     */
    private static final Loader LOADER = new Loader();

    public static Loader getLoader() {
        return LOADER;
    }

    /** Loads images from URLs into image views. */
    public static class Loader {

        public void displayImage(ImageView view, String url) {
            // Glide clears any earlier request into the same view, so a reused view does not show
            // a stale image.
            Glide.with(view).load(url).into(view);
        }

        /** Rounded corners of {@code radiusPx}; {@code placeholder} is a drawable id, or 0 for none. */
        public void displayRoundCornersImage(ImageView view, String url, int radiusPx, int placeholder) {
            // radiusPx is in pixels. A placeholder of 0 skips the placeholder call entirely, so
            // nothing is shown while loading.
            RequestBuilder<Drawable> request = Glide.with(view).load(url).transform(new RoundedCorners(radiusPx));
            (placeholder == 0 ? request : request.placeholder(placeholder)).into(view);
        }

        /** Loads the image into the cache, so it shows at once later, and tells {@code callback}. */
        public void preLoadImage(Context context, String url, ImageLoadCallback callback) {
            // Loads a full bitmap into a target that is not tied to any view, so the request
            // follows the context's lifecycle rather than a view's.
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    callback.onResourceReady(bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The error drawable is not passed on, and the callback always gets null.
                    callback.onLoadFailed(null);
                }

                // Nothing to release, since the bitmap is only handed over and not held here.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        /**
         * circleCrop crops the image to a circle within the view's bounds.
         */
        public void displayCircleImage(ImageView view, String url) {
            Glide.with(view).load(url).circleCrop().into(view);
        }

        /** Loads the bitmap for {@code view} and hands it to {@code callback}, which shows it. */
        public void displayImage(ImageView view, String url, ImageLoadCallback callback) {
            // A view target lets Glide size the bitmap to the view, and a new load into the same
            // view cancels this one. The bitmap goes only to the callback, not onto the view.
            Glide.with(view).asBitmap().load(url).into(new CustomViewTarget<ImageView, Bitmap>(view) {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    callback.onResourceReady(bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onLoadFailed(null);
                }

                // Nothing to clear, because this target never sets the bitmap on the view.
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
