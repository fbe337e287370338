/*
 * Answers a runtime permission request in a Robolectric test as the system's permission page
 * would, giving every permission the activity last asked for the same grant result. The request is
 * read from the shadow, and the matching page intent is found among the activity's started intents
 * before the result goes back through it.
 */
package testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's permission page under Robolectric.
 */
public final class PermissionPages {

    /**
     * Answers the page that the activity's last permission request started, with one result for all.
     * Pages that other activities started before it are passed over.
     */
    public static void answer(Activity activity, int result) {
        // Runs posted main-thread work first, so a request made from such work is recorded before
        // the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        String[] permissions = shadow.getLastRequestedPermission().requestedPermissions;
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        Intent page = shadow.getNextStartedActivity();
        // Intents that are not the permission page are dropped; if none is left, page becomes null
        // and getAction throws.
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(page.getAction())) {
            page = shadow.getNextStartedActivity();
        }
        shadow.receiveResult(page, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Lets the activity's result callbacks run before the test checks their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
