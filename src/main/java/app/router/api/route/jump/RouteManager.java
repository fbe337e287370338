/*
 * Mirrors the activity stack from lifecycle callbacks: each created activity is appended and
 * removed again when destroyed, so the last element is the newest live page. Until init has run
 * with the Application, the list stays empty and getTopContext returns AppHolder.application.
 */
package app.router.api.route.jump;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.jsbridge.AppHolder;

/**
 * The stack of open pages, oldest first, kept from the activity lifecycle.
 */
public class RouteManager implements Application.ActivityLifecycleCallbacks {
    private static final RouteManager INSTANCE = new RouteManager();
    private final List<Activity> routes = new ArrayList<>();

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Clearing first drops any pages recorded before this registration.
        routes.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public int getRoutesStackSize() {
        return routes.size();
    }

    /** The page on top, else the application: where a jump starts from. */
    public Context getTopContext() {
        // Example: with pages [Main, Detail] a jump starts from Detail; with no pages, it starts
        // from the application.
        return routes.isEmpty() ? AppHolder.application : routes.get(routes.size() - 1);
    }

    /** Closes the page at {@code index} of the stack. */
    public void removeIndex(int index) {
        // Out-of-range indexes are ignored, and 0 is the oldest page. finish only asks the page to
        // close, so its entry stays until onActivityDestroyed removes it.
        if (index >= 0 && index < routes.size()) {
            routes.get(index).finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Order of creation, not of focus, sets the stack: a page brought back to the front keeps
        // its old position.
        routes.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        routes.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
