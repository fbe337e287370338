package com.obdatix.offline.preFetch.entity;

import app.bridge.web.api.CallBackFunction;

import app.offline.core.trace.WebViewTraceInfo;

/**
 * Plain holder pairing trace info with a bridge callback; both fields start null.
 */
public class PreFetchResultCallback {
    public WebViewTraceInfo webViewTraceInfo;
    public CallBackFunction callBackFunction;
}
