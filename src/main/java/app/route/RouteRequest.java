/*
 * Collects a route path and an optional Bundle, then navigates with ARouter. The start is the top
 * page that RouteManager tracks, or the application when no page is open.
 */
package app.route;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import app.router.api.route.jump.RouteManager;

/**
 * A request to open a route (an ARouter path) with its extras.
 */
public class RouteRequest {
    private final String path;
    private Bundle bundle;

    private RouteRequest(String path) {
        this.path = path;
    }

    public static RouteRequest newInstance(String path) {
        return new RouteRequest(path);
    }

    public RouteRequest withBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Object navigation() {
        // The context decides where the new page is started from; ARouter's navigation result is
        // returned as is.
        return ARouter.getInstance().build(path).with(bundle).navigation(RouteManager.getInstance().getTopContext());
    }
}
