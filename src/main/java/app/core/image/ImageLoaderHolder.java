package app.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The app's image loader (Glide).
 */
public class ImageLoaderHolder {
    private static final ImageLoader LOADER = new ImageLoader();

    public static ImageLoader getLoader() {
        return LOADER;
    }

    public static class ImageLoader {
        public void displayImage(ImageView view, String url) {
            Glide.with(view).load(url).into(view);
        }
    }
}
