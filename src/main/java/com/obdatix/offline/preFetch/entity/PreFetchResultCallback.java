/*
 * Pairs a WebView trace record with the JS bridge callback for one prefetch result.
 */
package com.obdatix.offline.preFetch.entity;

import app.lib.jsbridge.callback.CallBackFunction;

import app.offline.core.trace.WebViewTraceInfo;

public class PreFetchResultCallback {
    public WebViewTraceInfo webViewTraceInfo;
    public CallBackFunction callBackFunction;
}
