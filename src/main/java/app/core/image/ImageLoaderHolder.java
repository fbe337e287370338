package app.core.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.sdk.image.ImageLoadCallback;

/**
 * The app's image loader (Glide).
 */
public class ImageLoaderHolder {
    private static final Loader LOADER = new Loader();

    public static Loader getLoader() {
        return LOADER;
    }

    /** Loads images from URLs into image views. */
    public static class Loader {

        public void displayImage(ImageView view, String url) {
            Glide.with(view).load(url).into(view);
        }

        public void displayCircleImage(ImageView view, String url) {
            Glide.with(view).load(url).circleCrop().into(view);
        }

        /** Loads the bitmap for {@code view} and hands it to {@code callback}, which shows it. */
        public void displayImage(ImageView view, String url, ImageLoadCallback callback) {
            Glide.with(view).asBitmap().load(url).into(new CustomViewTarget<ImageView, Bitmap>(view) {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    callback.onResourceReady(bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onLoadFailed(null);
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
