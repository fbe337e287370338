/*
 * Subclasses must handle the ready bitmap; failure handling is optional and does nothing by
 * default.
 */
package app.sdk.image;

import android.graphics.Bitmap;

/**
 * Hears the end of an image load.
 */
public abstract class ImageLoadCallback {

    public void onLoadFailed(Exception e) {
    }

    public abstract void onResourceReady(Bitmap bitmap);
}
