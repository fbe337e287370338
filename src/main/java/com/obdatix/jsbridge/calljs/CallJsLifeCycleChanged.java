/*
 * Posts a lifecycle event to the page through JsCaller.instance. JsBridgeManager creates a new
 * instance for each show or hide event.
 */
package com.obdatix.jsbridge.calljs;

import com.obdatix.offline.widget.EnhOfflineWebView;

import java.util.Collections;

import app.lib.jsbridge.call.JsCaller;

/**
 * Tells the page that it was shown or hidden: its JS handler "lifeCycleChanged" gets
 * {"lifeCycle":"onPageShow"} or {"lifeCycle":"onPageHide"}.
 */
public class CallJsLifeCycleChanged {
    private final EnhOfflineWebView webView;

    public CallJsLifeCycleChanged(EnhOfflineWebView webView) {
        this.webView = webView;
    }

    public void onPageShow() {
        post("onPageShow");
    }

    public void onPageHide() {
        post("onPageHide");
    }

    private void post(String lifeCycle) {
        // The payload is a one-entry immutable map.
        JsCaller.instance.post(webView, "lifeCycleChanged", Collections.singletonMap("lifeCycle", lifeCycle));
    }
}
