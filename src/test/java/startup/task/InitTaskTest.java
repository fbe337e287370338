/*
 * Tests app startup. The first test runs App.onCreate against the backend's city and push-message
 * data and waits for the city name and two notifications. It then runs onCreate again with one
 * more message and checks that each text is shown once. The second test checks that InitTask.start
 * picks tasks by process and privacy consent and calls setup on every picked task before init2 on
 * any.
 */
package startup.task;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.galrarel.customer.App;
import com.obdatix.common.util.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.util.CityUtil;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitTaskTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final List<String> ran = new ArrayList<>();

    /**
     * Builds a task that reports the given process and consent need, and records each setup and
     * init2 call in ran under its name.
     */
    private InitTask task(String name, int process, boolean needPermission) {
        return new InitTask() {
            @Override
            public int process() {
                return process;
            }

            @Override
            public boolean needPermission() {
                return needPermission;
            }

            @Override
            public void setup(Application application) {
                ran.add(name + ":setup");
            }

            @Override
            public void init2(Application application) {
                ran.add(name + ":init2");
            }
        };
    }

    @Test
    public void appStartUpdatesTheCityAndShowsThePushMessagesEachInItsOwnNotification() throws Exception {
        // The two messages are kept without brackets so the same text can start the longer list in
        // the second run.
        String first = "{\"id\":3,\"title\":\"面试提醒\",\"content\":\"明天10点面试\"},{\"id\":4,\"title\":\"新职位\",\"content\":\"附近有新职位\"}";
        backend.data("cities.json", "{\"defaultCityId\":\"7\",\"cities\":[{\"cityId\":\"5\",\"cityName\":\"上海\"},"
                        + "{\"cityId\":\"7\",\"cityName\":\"成都\"}]}")
                .data("push_messages.json", "[" + first + "]");
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The city and the notifications arrive asynchronously, so both are waited on.
        TestBackend.idleUntil(() -> !CityUtil.getCityName(app).isEmpty() && notifications.getAllNotifications().size() == 2);
        assertEquals("成都", CityUtil.getCityName(app));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("面试提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天10点面试", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("push", shown.getChannelId());

        backend.data("push_messages.json", "[" + first + ",{\"id\":5,\"title\":\"签到提醒\",\"content\":\"今天记得签到\"}]");
        app.onCreate();
        // Messages 3 and 4 are served again, yet the total reaches only three, so a repeat does
        // not add a notification.
        TestBackend.idleUntil(() -> notifications.getAllNotifications().size() == 3);
        Set<String> texts = new HashSet<>();
        notifications.getAllNotifications().forEach(n -> texts.add(n.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(Set.of("明天10点面试", "附近有新职位", "今天记得签到"), texts);
    }

    @Test
    public void tasksRunByProcessAndConsentEverySetupBeforeAnyInit2() {
        Application app = RuntimeEnvironment.getApplication();
        InitTask[] tasks = {task("main", InitTask.PROCESS_MAIN, false), task("consent", InitTask.PROCESS_ALL, true),
                task("all", InitTask.PROCESS_ALL, false)};
        InitTask.start(app, tasks);
        // Privacy is not yet agreed, so the consent task is skipped, and both main and all run in
        // the default process.
        assertEquals(List.of("main:setup", "all:setup", "main:init2", "all:init2"), ran);

        ran.clear();
        SPUtil.setPrivacy(app, true);
        // In the push process the main task is skipped; with privacy now agreed, the consent task
        // runs.
        ShadowApplication.setProcessName(app.getPackageName() + ":push");
        InitTask.start(app, tasks);
        assertEquals(List.of("consent:setup", "all:setup", "consent:init2", "all:init2"), ran);
    }
}
