/*
 * Immutable payload posted on the bus for PackageDownloader; the title appears on the system
 * download notification.
 */
package app.config.common.event;

/**
 * Asks for a package to be downloaded: its URL and the title the download shows.
 */
public class DownloadEvent {
    public final String url;
    public final String title;

    public DownloadEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
