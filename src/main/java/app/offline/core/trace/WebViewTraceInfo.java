/*
 * Plain mutable holder; startTime stays 0 until a caller sets it.
 */
package app.offline.core.trace;

/**
 * Timing of a WebView's page: when it started.
 */
public class WebViewTraceInfo {
    public long startTime;
}
