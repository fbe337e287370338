/*
 * Checks the two apply dialogs. ApplyResumeRequireConfirmDialog lists a job's requirements and
 * either confirms them or opens ApplyUserInfoEditDialog to complete missing details, and the edit
 * dialog enables apply only once every field it shows is filled. Jobs, requirements and questions
 * are built from single-quoted JSON, which Gson's fromJson reads leniently. Each dialog's Kotlin
 * callback appends what it sends to a list, and Unit.INSTANCE is returned to satisfy the function
 * type.
 */
package com.obdatix.customer.jobs.job;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.ApplyConfirmParamsEntity;
import com.obdatix.common.entity.ApplyEditParamsEntity;
import com.obdatix.common.entity.ApplyResponse;
import com.obdatix.common.entity.JobRequire;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.dialog.ApplyResumeRequireConfirmDialog;
import com.obdatix.customer.jobs.job.dialog.ApplyUserInfoEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyDialogsTest {
    /**
     * JUnit makes a fresh instance for every test method, so each test gets its own set-up
     * Activity to host the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Gson gson = new Gson();

    private WorkDetailEntity job(String json) {
        return gson.fromJson(json, WorkDetailEntity.class);
    }

    private List<JobRequire> requires(String json) {
        return gson.fromJson(json, new TypeToken<List<JobRequire>>() { }.getType());
    }

    /**
     * Depth-first search that returns the first TextView (buttons included) whose text equals
     * text, or null. Callers click the result directly, so a missing label fails with a
     * NullPointerException.
     */
    static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The latest PopupWindow holds the date and education pickers that the edit dialog opens.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void confirmAnswersTheRequirementsOncePerTapWindow() {
        List<ApplyConfirmParamsEntity> answers = new ArrayList<>();
        ApplyResumeRequireConfirmDialog dialog = new ApplyResumeRequireConfirmDialog(activity, null, p -> {
            answers.add(p);
            return Unit.INSTANCE;
        });
        // Each requirement's value is copied into the answer: the age value "18-30" goes to
        // ageRange, the diploma value "4" to diplomaRange and the sex value "2" to userSex.
        dialog.build(job("{'partJobId':1}"), requires("[{'key':'age','value':'18-30','title':'年龄','desc':'18-30岁'},"
                + "{'key':'diploma','value':'4','title':'学历'},{'key':'sex','value':'2','title':'性别'}]"), null, false);
        dialog.show();
        dialog.findViewById(R.id.to_apply).performClick();
        // A second tap right after the first is dropped. Only after 600 ms of idling does a tap
        // send again, so taps are debounced within a shorter window.
        dialog.findViewById(R.id.to_apply).performClick();
        assertEquals(1, answers.size());
        ApplyConfirmParamsEntity params = answers.get(0);
        assertTrue(params.confirm);
        assertEquals("18-30 4 2", params.ageRange + " " + params.diplomaRange + " " + params.userSex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.findViewById(R.id.to_apply).performClick();
        assertEquals(2, answers.size());
    }

    @Test
    public void completeOpensTheInfoDialogAndOfflineJobsTipLocation() {
        ApplyResumeRequireConfirmDialog dialog = new ApplyResumeRequireConfirmDialog(activity, null, null);
        // The third argument lists the missing requirements (here only sex), which makes complete
        // available. isOfflineJob shows the location tip.
        dialog.build(job("{'partJobId':1,'isOfflineJob':true}"), requires("[]"), requires("[{'key':'sex'}]"), false);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.location_tips).getVisibility());
        // Complete closes this dialog and opens the edit dialog with only the missing fields: sex
        // is shown and name is hidden.
        dialog.findViewById(R.id.tv_complete).performClick();
        assertFalse(dialog.isShowing());
        ApplyUserInfoEditDialog edit = (ApplyUserInfoEditDialog) ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing() && edit.findViewById(R.id.view_sex).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, edit.findViewById(R.id.user_name).getVisibility());

        // Rebuilding the same dialog for an online job hides the tip again, so build resets it
        // rather than keeping the earlier state.
        dialog.build(job("{'partJobId':2,'isOnlineJob':true}"), requires("[]"), null, false);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.location_tips).getVisibility());
    }

    @Test
    public void infoDialogEnablesApplyOnlyOnceEveryShownFieldIsFilled() {
        List<ApplyEditParamsEntity> answers = new ArrayList<>();
        ApplyUserInfoEditDialog dialog = new ApplyUserInfoEditDialog(activity, p -> {
            answers.add(p);
            return Unit.INSTANCE;
        });
        List<ApplyResponse.RecruitmentProblemVO> questions = gson.fromJson("[{'id':7,'description':'能否周末到岗','type':0,"
                        + "'recruitmentProblemOptions':[{'id':71,'optionTitle':'能'},{'id':72,'optionTitle':'不能'}]}]",
                new TypeToken<List<ApplyResponse.RecruitmentProblemVO>>() { }.getType());
        // Four fields are required, and there is one single-choice question (type 0) with options
        // 71 and 72.
        dialog.build(job("{'partJobId':1}"), requires("[{'key':'sex'},{'key':'birth'},{'key':'diploma'},{'key':'name'}]"), false, questions);
        dialog.show();
        View apply = dialog.findViewById(R.id.to_apply);
        View root = dialog.getWindow().getDecorView();

        byText(root, "女").performClick();
        // Every field is filled through its own UI: sex and the answer by their labels, the
        // birthday through the date popup, whose second child is the DatePicker, and education
        // from a list popup. DatePicker months start at zero, so month 4 becomes 05 in the
        // birthday below.
        dialog.findViewById(R.id.user_birthday).performClick();
        ((DatePicker) ((ViewGroup) popup()).getChildAt(1)).updateDate(1999, 4, 20);
        byText(popup(), "确定").performClick();
        dialog.findViewById(R.id.user_edu).performClick();
        byText(popup(), "本科").performClick();
        byText(root, "能").performClick();
        // Apply stays disabled while the name is still empty.
        assertFalse(apply.isEnabled());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("一二三四五六七八九十");
        // The ten-character name fills the last shown field, so apply becomes enabled.
        assertTrue(apply.isEnabled());

        apply.performClick();
        ApplyEditParamsEntity params = answers.get(0);
        assertTrue(params.modifyUserInfo);
        // The name comes back cut to its first eight characters, and the chosen labels arrive as
        // codes: sex "2" and education type "4".
        assertEquals("2 1999-05-20 4 一二三四五六七八", params.userSex + " " + params.birthday + " " + params.educationType + " " + params.name);
        // The answer is serialized as a JSON list that pairs question id 7 with its option ids as
        // a string.
        assertEquals("[{\"questionId\":7,\"optionIds\":\"71\"}]", params.partJobProblemList);

        ((EditText) dialog.findViewById(R.id.et_content)).setText(" ");
        // A name of only whitespace counts as empty and disables apply again.
        assertFalse(apply.isEnabled());
    }
}
