/*
 * Starts BaseWebActivity with the bundle's extras plus, under the prdUrl key, the page's URL from
 * UrlManager.
 */
package app.config.route.core.jump.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdatix.common.ui.BaseWebActivity;

import app.config.common.url.UrlManager;

/**
 * Opens an H5 page of the app (a path under the H5 base URL) in a web page, with the given extras.
 */
public class JumpUtil {

    public static void jumpPage(Context context, String page, Bundle bundle) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Put after the bundle's extras, so any prdUrl in the bundle is replaced by the page URL.
        intent.putExtra("prdUrl", UrlManager.getInstance().getUrl(page));
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
