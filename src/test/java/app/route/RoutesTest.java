/*
 * Robolectric tests of the routing helpers. Each test starts navigation through a different entry:
 * a route request, JumpManager with a jump key, JumpUtil for an H5 page, JumpHelper with an item's
 * entity, or a pushed JSON jump. It then reads the next started Intent from the shadow
 * application. nextStarted waits for that Intent to appear instead of reading at once. The last
 * test checks the route stack RouteManager keeps of live activities.
 */
package app.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrarel.customer.LoadingActivity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.common.jump.JumpHandler;
import app.config.common.url.UrlManager;
import app.config.route.core.jump.page.JumpUtil;
import app.config.router.core.jump.helper.JumpHelper;
import app.router.api.route.jump.JumpManager;
import app.router.api.route.jump.RouteManager;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    /** ARouter's interceptors run on its own threads before the page starts. */
    private static Intent nextStarted() {
        // peek only looks; get then removes the Intent, so each call returns the next started one
        // in turn.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the callback events in order once finish has come, which happens after both success
     * and failure.
     */
    private static List<String> jump(String jumpKey, String param) {
        List<String> events = new ArrayList<>();
        BaseJumpEntity entity = new BaseJumpEntity();
        entity.jumpKey = jumpKey;
        entity.param = param;
        JumpManager.jump(RuntimeEnvironment.getApplication(), entity, new JumpManager.JumpCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailed(int error) {
                events.add("failed " + error);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        }, -1, null);
        TestBackend.idleUntil(() -> events.contains("finish"));
        return events;
    }

    @Test
    public void routeRequestOpensTheRoutedActivityWithItsExtras() {
        Bundle extras = new Bundle();
        extras.putString("extra", "{}");
        RouteRequest.newInstance("/main/loading").withBundle(extras).navigation();
        Intent started = nextStarted();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{}", started.getStringExtra("extra"));
    }

    @Test
    public void jumpManagerOpensTheLandingPageOfItsJumpKeyWithItsParams() {
        // param is a JSON list of key and value pairs that become Intent extras, here id with
        // value 7.
        assertEquals(List.of("success", "finish"), jump("/main/loading", "[{\"key\":\"id\",\"value\":\"7\"}]"));
        assertEquals("7", nextStarted().getStringExtra("id"));
        // An unknown key and an empty key both fail with -2 and still call finish.
        assertEquals(List.of("failed -2", "finish"), jump("/nowhere/page", null));
        assertEquals(List.of("failed -2", "finish"), jump("", null));
    }

    @Test
    public void jumpPageOpensTheH5PageInAWebPage() {
        Bundle extras = new Bundle();
        extras.putString("searchValue", "司机");
        JumpUtil.jumpPage(RuntimeEnvironment.getApplication(), "sundry/search/index", extras);
        Intent started = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), started.getComponent().getClassName());
        // The web page gets the URL UrlManager gives for the path as prdUrl, and the bundle's own
        // extras pass through beside it.
        assertEquals(UrlManager.getInstance().getUrl("sundry/search/index"), started.getStringExtra("prdUrl"));
        assertEquals("司机", started.getStringExtra("searchValue"));
    }

    @Test
    public void anItemsJumpEntityOpensItsLandingPage() {
        JumpEntity entity = new JumpEntity();
        entity.jumpKey = "/main/loading";
        JumpHelper.jump(RuntimeEnvironment.getApplication(), entity);
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushedJumpOpensItsPage() {
        JumpHandler.instance.pushJumpHandle("{\"jumpKey\":\"/main/loading\"}");
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void removeIndexClosesThatPage() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The two activities just built are the last two on the stack, so index size − 2 is the
        // first one; only it finishes.
        int size = RouteManager.getInstance().getRoutesStackSize();
        RouteManager.getInstance().removeIndex(size - 2);
        assertTrue(first.isFinishing());
        assertEquals(false, second.isFinishing());
    }
}
