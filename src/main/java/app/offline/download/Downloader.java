/*
 * Blocking HTTP GET into a .part file that is renamed to the final name only after the whole body
 * is written, so the target never holds a partial download. Progress is reported per chunk.
 * Exactly one of success or fail is called, and success always passes breakpoint false.
 */
package app.offline.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (plain GET) into a folder, on the calling thread, and tells the callback.
 */
public class Downloader {
    private final OkHttpClient client = new OkHttpClient();

    public void download(String url, String dirPath, String fileName, DownloadCallback callback) {
        File dir = new File(dirPath);
        File file = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        // try-with-resources closes the response whether the copy succeeds or fails.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A non-2xx status becomes an IOException so it takes the same cleanup path as
                // read errors.
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            dir.mkdirs();
            // contentLength is -1 when the length is unknown, and percent then stays 0; for
            // example, 4096 of 8192 bytes gives 50.
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Runs on the downloading thread once per chunk.
                    callback.onDownloading(done, total > 0 ? (int) (done * 100 / total) : 0);
                }
            }
            // An existing target is deleted before the rename; if either the delete or the rename
            // fails, the download fails.
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("can't save " + file);
            }
        } catch (IOException | RuntimeException e) {
            // Removes the partial file; exceptions thrown by onDownloading also end up here.
            part.delete();
            callback.fail(e);
            return;
        }
        // Called outside the try, so an exception thrown by success is not reported as fail.
        callback.success(file, false);
    }

    /** Hears how a download went. */
    public interface DownloadCallback {
        void success(File toFile, boolean breakpoint);

        void onDownloading(long downloaded, int percent);

        void fail(Throwable e);
    }
}
