/*
 * A one-method contract for routing a bridge call's text. JsBridgeManager implements it and
 * returns itself from getMessageDispatcher.
 */
package com.obdatix.jsbridge;

import app.lib.jsbridge.callback.CallBackFunction;

/**
 * Takes a page's bridge call and answers it through the callback.
 */
public interface MessageDispatcher {
    void dispatch(String message, CallBackFunction callBackFunction);
}
