/*
 * A single instance keeps the open pages' bridge managers. For each event it posts through
 * JsCaller to every page whose cached subscription list contains the event name.
 */
package app.config.bridge;

import com.obdatix.jsbridge.JsBridgeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.lib.jsbridge.call.JsCaller;

/**
 * Hands events that no event class takes to the pages that subscribed to their name (the
 * broadcast handler keeps a page's names in its cache under "broadcastSubscribe"): the page's JS
 * handler of that name gets the event's params.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    /**
     * Weak keys: a page whose manager is garbage-collected drops out even if removePage is never
     * called.
     */
    private final Set<JsBridgeManager> pages = Collections.newSetFromMap(new WeakHashMap<>());

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addPage(JsBridgeManager page) {
        pages.add(page);
    }

    public synchronized void removePage(JsBridgeManager page) {
        pages.remove(page);
    }

    public void postIfSubscribe(String eventName, Object params) {
        ArrayList<JsBridgeManager> open;
        synchronized (this) {
            // Posting works on a copy taken under the lock. Pages added or removed in the meantime
            // neither block the loop nor disturb it.
            open = new ArrayList<>(pages);
        }
        for (JsBridgeManager page : open) {
            Object names = page.getCacheData("broadcastSubscribe");
            // A missing cache value, or one that is not a Collection, means the page has no
            // subscriptions.
            if (names instanceof Collection && ((Collection<?>) names).contains(eventName)) {
                JsCaller.instance.post(page.getWebView(), eventName, params);
            }
        }
    }
}
