/*
 * Checks that an authorize deep link reaches AuthorizeCallbackActivity, which reads isSuccess from
 * the query, posts an AuthorizeCallbackEvent on the shared EventBus, logs a tracking click
 * carrying cloudResumeScene under the EventTracker tag, and finishes. A subscriber bound to an
 * unstarted BaseWebActivity collects every posted outcome, so the outcomes of the two launches can
 * be compared in order.
 */
package com.obdatix.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obdatix.common.event.AuthorizeCallbackEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.platform.bus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeCallbackActivityTest {

    /**
     * Asserts that the manifest routes the VIEW intent to the callback activity before creating
     * it. Only create is run, so the event, the log and finish all have to happen during creation.
     */
    private static Activity callBack(String query) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("customer://authorize?" + query));
        assertEquals(AuthorizeCallbackActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(AuthorizeCallbackActivity.class, view).create().get();
    }

    @Test
    public void theCallbackPostsItsOutcomeTracksTheSceneAndFinishes() {
        List<Boolean> outcomes = new ArrayList<>();
        EventBus.getInstance().toObservable(Robolectric.buildActivity(BaseWebActivity.class).get(), AuthorizeCallbackEvent.class)
                .subscribe(event -> outcomes.add(((AuthorizeCallbackEvent) event).getSuccess()));
        assertTrue(callBack("isSuccess=1&cloudResumeScene=resume").isFinishing());
        assertTrue(ShadowLog.getLogsForTag("EventTracker").stream()
                .anyMatch(log -> log.msg.startsWith("click 814216061415 {\"cloudResumeScene\":\"resume\"}")));
        // Only the literal "1" counts as success: "true" posts false, which is why the outcomes
        // read [true, false].
        callBack("isSuccess=true");
        assertEquals(List.of(true, false), outcomes);
    }
}
