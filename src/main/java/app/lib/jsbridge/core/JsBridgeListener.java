/*
 * Callbacks through which bridge handlers reach their hosting page: loading indicator, handler
 * wiring and navigation.
 */
package app.lib.jsbridge.core;

import app.bus.api.event.Subscriber;
import core.app.bridge.nav.AppNavHandler;

/**
 * The page hosting a bridge, as its handlers reach it.
 */
public interface JsBridgeListener {
    void showLoading(String msg);

    void dismissLoading();

    /** Called with each handler before its call, so the host can wire it up. */
    void onSubscriberInit(Subscriber subscriber);

    AppNavHandler getIAppNavHandler();
}
