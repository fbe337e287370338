/*
 * Every pick goes through pick. It registers a one-shot result launcher with the activity's result
 * registry under a unique key, launches the intent, and unregisters when the result arrives or the
 * launch fails. A camera result is judged by whether the target file received any bytes. A picker
 * result is copied stream by stream into new cache files, and their paths are returned. The
 * callback is called once, either on the result or on a failed launch.
 */
package app.jsbridge.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import core.app.common.util.ImageFileUtils;

/**
 * Opens the system picture or video picker, or the camera, for a page and answers with the local
 * paths of the files: picked ones are copied to the cache folder "media", photos are taken into
 * the cache folder "images". The style (int) and permission scene (long) arguments are 0 from every
 * caller: the system pickers have one style and need no permission.
 */
public class MediaPicker {
    /**
     * Makes each registry key unique, so overlapping picks do not replace each other's launcher.
     */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    public static void selectMultiPicture(Activity activity, int count, int style, MediaPickCallback callback, long sceneId) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is only requested for more than one item. The picker may still return
        // more items, and copy trims them.
        if (count > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        pick(activity, intent, count, null, callback);
    }

    public static void selectVideo(Activity activity, int style, MediaPickCallback callback) {
        pick(activity, new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE), 1, null, callback);
    }

    public static void takeCameraPicture(Activity activity, MediaPickCallback callback, long sceneId) {
        File photo = ImageFileUtils.getImageFile(activity);
        // The photo goes to a FileProvider URI under the package's .fileprovider authority. The
        // write permission flag lets the camera app write to that URI.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        pick(activity, intent, 1, photo, callback);
    }

    private static void pick(Activity activity, Intent intent, int count, File photo, MediaPickCallback callback) {
        // The result registry exists only on ComponentActivity, so other activities fail at once
        // without launching anything.
        if (!(activity instanceof ComponentActivity)) {
            callback.error("当前页面无法选择文件");
            return;
        }
        // A one-element list, so the result lambda can reach the launcher, which register returns
        // only after the lambda is built.
        List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
        // Registered directly on the registry rather than through a lifecycle owner. This allows
        // registering at any time but leaves unregistering to this code, which does it both on the
        // result and on a failed launch.
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register("media_pick_" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get(0).unregister();
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        callback.cancel("取消选择");
                    } else if (photo != null) {
                        // The camera writes into the prepared file, so an empty file means no
                        // photo was saved, even with RESULT_OK.
                        if (photo.length() > 0) {
                            callback.success(Collections.singletonList(photo.getAbsolutePath()));
                        } else {
                            callback.error("拍照失败");
                        }
                    } else {
                        try {
                            callback.success(copy(activity, result.getData(), count));
                        } catch (IOException | RuntimeException e) {
                            callback.error("读取文件失败：" + e.getMessage());
                        }
                    }
                }));
        try {
            launcher.get(0).launch(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles the intent, so the launcher is released before the error is reported.
            launcher.get(0).unregister();
            callback.error("没有可用的应用");
        }
    }

    /** Copies at most count of the picked files into the cache and returns their paths. */
    private static List<String> copy(Activity activity, Intent data, int count) throws IOException {
        List<Uri> uris = new ArrayList<>();
        // A multiple selection comes back as ClipData and a single pick as the data URI, and
        // ClipData wins when both are present. No data gives an empty list, which is passed to
        // success.
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ContentResolver resolver = activity.getContentResolver();
        File dir = new File(activity.getCacheDir(), "media");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        // At least one file and at most count are copied. Example: count 3 with 5 picked copies
        // the first 3, and count 0 with 2 picked copies 1.
        for (Uri uri : uris.subList(0, Math.min(Math.max(count, 1), uris.size()))) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            // nanoTime keeps file names distinct in a folder that is reused across picks. The
            // extension comes from the MIME type, or is left off when the type is unknown.
            File file = new File(dir, "MEDIA_" + System.nanoTime() + (extension == null ? "" : "." + extension));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("无法打开 " + uri);
                }
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
