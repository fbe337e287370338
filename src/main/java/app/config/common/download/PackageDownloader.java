/*
 * Connects the app's event bus to the system DownloadManager. start subscribes one downloader to
 * DownloadEvent, and each event becomes an enqueued request for an Android package file saved in
 * the app's external Downloads directory. The static subscription is the only shared state: start
 * disposes the old one before subscribing, so a single consumer remains. The downloader also
 * serves as the LifecycleOwner it passes to the bus.
 */
package app.config.common.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.config.common.event.DownloadEvent;
import app.platform.bus.EventBus;
import io.reactivex.disposables.Disposable;

/**
 * Takes each {@link DownloadEvent} posted on the app's bus and downloads the package with the system
 * DownloadManager, which shows the event's title and opens the file when tapped. Lives as long as the app.
 */
public class PackageDownloader implements LifecycleOwner {
    private static final String TAG = "PackageDownloader";
    /**
     * Kept static so that a later start can dispose the earlier consumer.
     */
    private static Disposable subscription;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final Context context;

    private PackageDownloader(Context context) {
        this.context = context;
    }

    /**
     * Starts the one consumer; a new start (a new app in the same process) replaces the earlier one.
     */
    public static void start(Context context) {
        if (subscription != null) {
            subscription.dispose();
        }
        // Keeps the application context rather than the caller's context, so the downloader does
        // not hold on to an activity.
        PackageDownloader downloader = new PackageDownloader(context.getApplicationContext());
        subscription = EventBus.getInstance().toObservable(downloader, DownloadEvent.class)
                .subscribe(event -> downloader.download((DownloadEvent) event));
    }

    private void download(DownloadEvent event) {
        // A null url throws in Uri.parse, and DownloadManager.Request throws
        // IllegalArgumentException for a non-HTTP(S) URI; both end up in the catch below.
        try {
            Uri uri = Uri.parse(event.url);
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setTitle(event.title)
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (RuntimeException e) {
            // A bad URL loses this download only; the bus keeps delivering later ones.
            Log.w(TAG, "download not started: " + event.url, e);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
