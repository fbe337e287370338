/*
 * Runs the quick-login flows end to end under Robolectric, with users and switches served from
 * TestBackend data. Started activities are not launched by themselves here. nextStarted() waits
 * for and pops the next intent the application started, and open() builds, shows and idles that
 * activity from the intent's component name. The auth page takes its phone number from a system
 * property, which resetNumber() clears after each test. events records the callback outcomes in
 * order, so a test can assert on the exact sequence of successes and failures.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.config.platform.api.login.callback.QuickLoginCallback;
import com.galrarel.customer.LoadingActivity;
import com.galrarel.customer.R;
import com.mobile.auth.gatewayauth.AuthPageActivity;
import com.obdatix.common.ui.MainWebContainerActivity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.lib.component_quick_login.QuickLoginManagerImplUIStyle5;
import com.obdatix.mobile.platform.api.provider.IQuickLoginProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.config.common.util.DensityUtils;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Backend user table keyed by phone number. A login with this number returns userId 10001,
     * which the first-launch test later looks for in shared preferences.
     */
    private static final String USERS = "{\"13812345678\":{\"userId\":10001,\"mobile\":\"13812345678\",\"token\":\"s-1\"}}";

    @Rule
    public TestBackend backend = new TestBackend();
    private final List<String> events = new ArrayList<>();
    /**
     * Each outcome is appended in order, so two failures show up as two entries.
     */
    private final QuickLoginCallback callback = new QuickLoginCallback() {
        @Override
        public void loginSuccess() {
            events.add("success");
        }

        @Override
        public void loginFailed() {
            events.add("failed");
        }
    };

    @After
    public void resetNumber() {
        // System properties are process-wide. Clearing this one stops a number set in one test
        // from reaching the next test.
        System.clearProperty(AuthPageActivity.NUMBER_PROPERTY);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent nextStarted() {
        // Waits until something has been started, then pops it, so callers never get null here.
        TestBackend.idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class is found by name from the intent's component, so any started intent
        // can be opened this way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs the work posted while the activity started, before the test looks at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** First launch with switch 175 at "0": agree, and the launcher opens login for its result. */
    private LoadingActivity launchToLogin() throws Exception {
        // The data is in place before the launcher is built, so everything the launcher fetches
        // sees it.
        backend.data("switches.json", "{\"175\":\"0\"}").data("users.json", USERS);
        LoadingActivity launcher = Robolectric.buildActivity(LoadingActivity.class).setup().visible().get();
        // Clicks agree on the first-launch popup. The launcher then starts the login page for a
        // result, which the wait below watches for.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_agree).performClick();
        TestBackend.idleUntil(() -> shadowOf(launcher).peekNextStartedActivityForResult() != null);
        // The same start also sits in the application's list. Dropping it here lets a later
        // nextStarted() see only what the login page starts.
        shadowOf(app()).getNextStartedActivity();
        return launcher;
    }

    @Test
    public void firstLaunchShowsStyle4AndALoginGoesOnToTheMainPage() throws Exception {
        LoadingActivity launcher = launchToLogin();
        // The for-result start is kept so its intent can be matched against the result later.
        ShadowActivity.IntentForResult login = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        Activity loginPage = open(login.intent);
        // The login activity starts the auth page itself, so the auth page is the next start.
        Activity page = open(nextStarted());
        TextView number = (TextView) ((RelativeLayout) page.findViewById(R.id.authsdk_number_view)).getChildAt(1);
        // The number is shown masked: first three and last four digits, with four stars between
        // them.
        assertEquals("138 **** 5678", number.getText().toString());
        RelativeLayout root = (RelativeLayout) page.findViewById(R.id.authsdk_login_view).getParent();
        // Layout check: the logo in the third child of the root's first row is aligned to the
        // bottom of its parent.
        View logo = ((RelativeLayout) ((LinearLayout) root.getChildAt(0)).getChildAt(2)).getChildAt(0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) logo.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Tapping login finishes the launcher, the login activity and the auth page, stores the
        // backend's user under KEY_USER and starts the main container.
        page.findViewById(R.id.authsdk_login_view).performClick();
        TestBackend.idleUntil(launcher::isFinishing);
        assertTrue(launcher.isFinishing());
        assertTrue(loginPage.isFinishing() && page.isFinishing());
        assertTrue(app().getSharedPreferences(UserInfoUpdateProvider.FILE, 0).getString(UserInfoUpdateProvider.KEY_USER, "").contains("\"userId\":10001"));
        assertEquals(MainWebContainerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCancelledLoginGoesOnToTheMainPageAndEndsTheFirstLaunch() throws Exception {
        LoadingActivity launcher = launchToLogin();
        ShadowActivity.IntentForResult login = shadowOf(launcher).getNextStartedActivityForResult();
        Activity loginPage = open(login.intent);
        Activity page = open(nextStarted());
        // Back on the auth page also finishes the login activity. The cancel result is then handed
        // to the launcher by the test, because no framework does it here.
        page.onBackPressed();
        assertTrue(loginPage.isFinishing());
        shadowOf(launcher).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainWebContainerActivity.class.getName(), nextStarted().getComponent().getClassName());
        TestBackend.idleUntil(launcher::isFinishing);
        assertTrue(launcher.isFinishing());
        // The main container is the only start, and nothing else follows it.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A cancelled login still marks the first-launch guide as shown.
        assertTrue(SPUtil.getBoolValue(app(), "LeadingActivity", "isShowedLeadingV2", false));
    }

    @Test
    public void quickLoginProviderOpensTheLoginPageOnceOrAnswersFailure() throws Exception {
        backend.data("users.json", USERS);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The provider is looked up by its route path. The number property set next is the one the
        // auth page will use.
        IQuickLoginProvider provider = (IQuickLoginProvider) ARouter.getInstance().build("/api/quick_login").navigation();
        System.setProperty(AuthPageActivity.NUMBER_PROPERTY, "13900000000");
        provider.startOneKeyLogin(from, callback, true);
        Activity page = open(nextStarted());
        assertEquals(AuthPageActivity.class, page.getClass());
        // A second start while the auth page is open is refused at once: one failure, and no new
        // activity.
        provider.startOneKeyLogin(from, callback, true);
        assertEquals(List.of("failed"), events);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The backend knows no user for this number: no login, nothing stored.
        page.findViewById(R.id.authsdk_login_view).performClick();
        // The page closes by itself after the login fails, adding a second failure entry.
        TestBackend.idleUntil(page::isFinishing);
        assertEquals(List.of("failed", "failed"), events);
        assertFalse(app().getSharedPreferences(UserInfoUpdateProvider.FILE, 0).contains(UserInfoUpdateProvider.KEY_USER));

        // With an empty number the provider fails straight away, without starting any page.
        System.setProperty(AuthPageActivity.NUMBER_PROPERTY, "");
        provider.startOneKeyLogin(from, callback, true);
        assertEquals(List.of("failed", "failed", "failed"), events);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void style5PlacesTheLoginButtonAboveItsLayout() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new QuickLoginManagerImplUIStyle5().startLogin(from, callback, false);
        Activity page = open(nextStarted());
        RelativeLayout root = (RelativeLayout) page.findViewById(R.id.authsdk_login_view).getParent();
        RelativeLayout bottom = (RelativeLayout) root.getChildAt(1);
        RelativeLayout.LayoutParams login = (RelativeLayout.LayoutParams) page.findViewById(R.id.authsdk_login_view).getLayoutParams();
        // The login button's bottom margin is the bottom block's height plus 82dp, so with a 100px
        // block at density 1 it would be 182px. The bottom block itself sits 76dp from the bottom.
        assertEquals(bottom.getHeight() + DensityUtils.dp2px(page, 82), login.bottomMargin);
        assertEquals(DensityUtils.dp2px(page, 76), ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).bottomMargin);
        TextView number = (TextView) ((RelativeLayout) page.findViewById(R.id.authsdk_number_view)).getChildAt(1);
        // No number property is set in this test, yet the page shows the same masked number as the
        // first-launch test.
        assertEquals("138 **** 5678", number.getText().toString());
        // Backing out of the page reports exactly one failure.
        page.onBackPressed();
        assertEquals(List.of("failed"), events);
    }
}
