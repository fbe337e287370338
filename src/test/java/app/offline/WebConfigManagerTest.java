/*
 * Checks that the web config from the config center's JSON is applied to the static monitor
 * settings, and that the values come back from a local copy when the center later returns an empty
 * object. The static fields outlive the test, so their values are taken when the test instance is
 * made and restored after it, along with fixRenderExceptionType.
 */
package app.offline;

import com.galrarel.customer.App;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.offline.monitor.page.PageModeConstants;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WebConfigManagerTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Taken before any config is applied, so restore can put back what other tests expect.
     */
    private final boolean monitorSwitch = PageModeConstants.blankMonitorSwitch;
    private final int onlineDelay = PageModeConstants.onlineMonitorDelay;
    private final int offlineDelay = PageModeConstants.offlineMonitorDelay;

    @After
    public void restore() {
        // The web pages of later tests read these.
        PageModeConstants.blankMonitorSwitch = monitorSwitch;
        PageModeConstants.onlineMonitorDelay = onlineDelay;
        PageModeConstants.offlineMonitorDelay = offlineDelay;
        WebConfigManager.fixRenderExceptionType = 0;
    }

    @Test
    public void theConfigCentersWebConfigIsAppliedAndItsLocalCopyServesWhenTheCenterFails() throws Exception {
        backend.data("config_center.json", "{\"product\":{\"com.obdatix.mobile\":{\"mobile_web_config\":{\"blankMonitorSwitch\":false,"
                + "\"blankError\":[\"net::ERR_FAILED\"],\"fixRenderExceptionType\":1,\"onlineMonitorDelay\":4000,\"offlineMonitorDelay\":0}}}}");
        // Still 1500 afterwards although the config says 0: a zero offline delay does not replace
        // the current one.
        PageModeConstants.offlineMonitorDelay = 1500;
        TestBackend.idleUntil(() -> !WebConfigManager.isRequesting);
        // Zero so onCreate's request is not skipped as recent.
        WebConfigManager.setLastRequestTime(0);
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // lastRequestTime becomes positive only after a fetch, the signal that the values are in
        // place.
        TestBackend.idleUntil(() -> WebConfigManager.lastRequestTime > 0);
        assertFalse(PageModeConstants.blankMonitorSwitch);
        assertEquals(List.of("net::ERR_FAILED"), WebConfigManager.blankErrors);
        assertEquals(1, WebConfigManager.fixRenderExceptionType);
        assertEquals(4000, PageModeConstants.onlineMonitorDelay);
        assertEquals(1500, PageModeConstants.offlineMonitorDelay);

        // Within a minute of a success nothing is asked.
        WebConfigManager.requestConfig();
        assertFalse(WebConfigManager.isRequesting);

        // With the center returning {} and the fields reset by hand, only the stored copy of the
        // last config can bring back type 1 and the switch off; lastRequestTime stays 0, so the
        // next call will try the center again.
        backend.data("config_center.json", "{}");
        WebConfigManager.fixRenderExceptionType = 0;
        PageModeConstants.blankMonitorSwitch = true;
        WebConfigManager.setLastRequestTime(0);
        WebConfigManager.requestConfig();
        TestBackend.idleUntil(() -> WebConfigManager.fixRenderExceptionType == 1);
        assertEquals(1, WebConfigManager.fixRenderExceptionType);
        assertFalse(PageModeConstants.blankMonitorSwitch);
        assertEquals(0, WebConfigManager.lastRequestTime);
    }
}
