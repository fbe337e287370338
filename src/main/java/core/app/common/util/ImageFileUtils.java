/*
 * Makes uniquely named JPEG files under the app cache for camera output, and writes bitmaps into
 * them.
 */
package core.app.common.util;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's image files: new ones in the cache folder "images", saved as JPEG.
 */
public class ImageFileUtils {
    public static File getImageFile(Activity activity) {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        // nanoTime keeps the names distinct from one call to the next, e.g. IMG_123456789.jpg.
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    public static void saveBitmapFile(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 matches PhotoCompressor's size check, and try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
