/*
 * Decodes in two passes and then loops on size: it reads the bounds only, picks a power-of-two
 * sample size, decodes, then shrinks the bitmap by a fifth until its JPEG fits.
 */
package core.app.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks a picked or taken photo: at most maxWidth x maxHeight pixels, and at most maxKb KB as
 * a JPEG. Null when the file is no image.
 */
public class PhotoCompressor {

    public static Bitmap compressPhoto(Activity activity, Uri uri, int maxWidth, int maxHeight, int maxKb) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode allocates no pixels, but it spends the stream, so the second
        // decode opens a new one.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: 4000x3000 with a maximum of 1080x1920 doubles the sample size to 4, which
        // decodes to about 1000x750.
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // 1024L makes the limit a long, so a large maxKb cannot overflow an int, and the width
        // check stops the loop at 1 pixel. Starting at 1000x750, each round gives 800x600, then
        // 640x480.
        while (bitmap != null && jpegSize(bitmap) > maxKb * 1024L && bitmap.getWidth() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 4 / 5, Math.max(1, bitmap.getHeight() * 4 / 5), true);
        }
        return bitmap;
    }

    /**
     * Encodes at quality 90 into memory only to count the bytes, matching
     * ImageFileUtils.saveBitmapFile.
     */
    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.size();
    }
}
