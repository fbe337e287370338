/*
 * Tests the notification permission helper, the permission style resources and scene-based
 * permission requests on a Robolectric FragmentActivity. Notification enablement is set through
 * the shadow NotificationManager, and system permission dialogs are answered with
 * PermissionPages.answer. Callbacks append to answers, so their order can be asserted.
 * PermissionState.fromSettings is a static flag that the denial path sets, so it is reset before
 * each test. PermissionManager is a shared singleton, so a changed style type is restored
 * afterwards.
 */
package permission;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.obdatix.common.util.PermissionComplianceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permission.notification.NotificationPermissionHelper;
import permission.notification.PermissionStyle;
import permission.state.PermissionState;
import testing.PermissionPages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The flag is static and the denial test sets it, so it would otherwise leak into later
        // tests.
        PermissionState.fromSettings = false;
    }

    /**
     * onDenied returns handlesDenial; returning false is what lets the helper open notification
     * settings, as the denial test shows.
     */
    private NotificationPermissionHelper.NotificationPermissionCallback callback(boolean handlesDenial) {
        return new NotificationPermissionHelper.NotificationPermissionCallback() {
            @Override
            public void onAgree() {
                answers.add("agree");
            }

            @Override
            public boolean onDenied(boolean permanentDenied) {
                answers.add("denied permanent=" + permanentDenied);
                return handlesDenial;
            }
        };
    }

    private void notifications(boolean enabled) {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(enabled);
    }

    @Test
    public void notificationsEnabledAsTheNotificationManagerSays() {
        notifications(false);
        assertFalse(NotificationPermissionHelper.INSTANCE.isNotificationEnabled(app));
        notifications(true);
        assertTrue(NotificationPermissionHelper.INSTANCE.isNotificationEnabled(app));
        // With notifications already enabled, the request must not show a system dialog at all.
        NotificationPermissionHelper.INSTANCE.requestNotificationPermission(activity, callback(true));
        // The request is posted to the main looper, so idling is needed before checking what was
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantedRequestAnswersOnAgree() {
        notifications(false);
        NotificationPermissionHelper.INSTANCE.requestNotificationPermission(activity, callback(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        PermissionPages.answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("agree"), answers);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedRequestAnswersOnDeniedAndAnUnhandledDenialOpensSettings() {
        notifications(false);
        // With a rationale available, the denial counts as not permanent, and the handling
        // callback keeps the helper from starting anything.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        NotificationPermissionHelper.INSTANCE.requestNotificationPermission(activity, callback(true));
        PermissionPages.answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("denied permanent=false"), answers);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without a rationale the denial is permanent. Because the callback returns false, the
        // helper opens the app's notification settings for this package and sets fromSettings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        NotificationPermissionHelper.INSTANCE.requestNotificationPermission(activity, callback(false));
        PermissionPages.answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("denied permanent=false", "denied permanent=true"), answers);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertTrue(PermissionState.fromSettings);
    }

    @Test
    public void eachStyleGivesItsOwnResources() {
        // try/finally restores style 0 on the singleton even if an assertion fails, so style 1
        // does not reach other tests.
        try {
            PermissionManager.INSTANCE.setStyleType(0);
            assertEquals(com.boqin.qpermission.R.drawable.pms_btn_b, PermissionStyle.INSTANCE.getMainBtnDrawable());
            int[] b = {PermissionStyle.INSTANCE.getMainColor(), PermissionStyle.INSTANCE.getMainTextColor(),
                    PermissionStyle.INSTANCE.getMainTrack(), PermissionStyle.INSTANCE.getMainThumb()};
            PermissionManager.INSTANCE.setStyleType(1);
            assertEquals(com.boqin.qpermission.R.drawable.pms_btn_c, PermissionStyle.INSTANCE.getMainBtnDrawable());
            int[] c = {PermissionStyle.INSTANCE.getMainColor(), PermissionStyle.INSTANCE.getMainTextColor(),
                    PermissionStyle.INSTANCE.getMainTrack(), PermissionStyle.INSTANCE.getMainThumb()};
            assertEquals(com.boqin.qpermission.R.color.permission_c_main, c[0]);
            // The resource ids are resolved to colour values, so two different ids that give the
            // same colour still fail.
            for (int i = 0; i < b.length; i++) {
                assertNotEquals(ContextCompat.getColor(app, b[i]), ContextCompat.getColor(app, c[i]));
            }
        } finally {
            PermissionManager.INSTANCE.setStyleType(0);
        }
    }

    /**
     * Each result is recorded as the scene id plus granted or denied; idling runs the main-looper
     * work the request posts.
     */
    private void requestScene(long scene) {
        PermissionManager.INSTANCE.requestSectionPermission(activity, scene)
                .subscribe(result -> answers.add(scene + (result.isGranted() ? " granted" : " denied")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSceneIsDeniedWithoutAskingUntilSetUp() {
        // With no scenes set up, a scene is denied at once and no system dialog is requested.
        PermissionManager.INSTANCE.setup(Collections.emptyMap());
        requestScene(2404L);
        assertEquals(List.of("2404 denied"), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void setUpScenesAskTheSystemAndAnswerGrantedOrDenied() {
        // After setupAllPermission, scene 2404 asks for CAMERA and scene 2205 for
        // READ_MEDIA_IMAGES, as the requested arrays below show.
        PermissionComplianceManager.setupAllPermission(activity);
        requestScene(2404L);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        PermissionPages.answer(activity, PackageManager.PERMISSION_GRANTED);
        requestScene(2205L);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        PermissionPages.answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("2404 granted", "2205 denied"), answers);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Object last = shadowOf(activity).getLastRequestedPermission();
        requestScene(2404L);
        assertEquals("2404 granted", answers.get(2));
        // Once CAMERA is already granted, scene 2404 answers granted without a new request, so the
        // last request is unchanged.
        assertEquals(last, shadowOf(activity).getLastRequestedPermission());
    }
}
