/*
 * Exercises shared dialogs hosted on a plain Robolectric activity. Each test builds a dialog,
 * fills it through its setters, shows it, clicks its views and then checks text, visibility and
 * dismissal. Side effects are read through the helpers: EventTracker log lines filtered by prefix,
 * the downloads DownloadManager holds, and the latest toast. The withdrawal helper sets the wallet
 * info only after show(), so those tests cover data that arrives once the dialog is already
 * visible.
 */
package com.obdatix.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarel.subsidy.entity.WalletWithdrawalInfo;
import com.galrarel.subsidy.widget.WithdrawalDialog;
import com.obdatix.canary.VersionVo;
import com.obdatix.common.component.dialog.BlackListDialog;
import com.obdatix.common.component.dialog.UpgradeDialog;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.view.dialog.PermissionInstructionsDialog;
import com.obdatix.common.view.dialog.QTSimpleDialog;
import com.obdatix.mobile.qtsui.dialog.QtsImageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh activity to use as
     * its dialogs' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Casts the view to TextView, so the id passed in must name a text view inside the shown
     * dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Keeps log order, so get(0) is the first event of that type logged during the test.
     */
    private static List<String> events(String type) {
        List<String> out = new ArrayList<>();
        ShadowLog.getLogsForTag("EventTracker").forEach(l -> { if (l.msg.startsWith(type)) out.add(l.msg); });
        return out;
    }

    /**
     * The Query has no filter, so the cursor counts every download enqueued during this test.
     */
    private Cursor downloads() {
        return ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
    }

    /**
     * versionString is fixed at "2.0.0", which the upgrade exposure check expects; changeLog is
     * given raw, and the upgrade tests show the dialog splits it into one row per line.
     */
    private static VersionVo version(String changeLog, boolean force, String url) {
        VersionVo vo = new VersionVo();
        vo.versionString = "2.0.0";
        vo.changeLog = changeLog;
        vo.forceUpdate = force;
        vo.packageUrl = url;
        return vo;
    }

    @Test
    public void blackListOkSendsTheRequestAsRemarkAndCloses() {
        BlackListDialog dialog = new BlackListDialog(activity);
        dialog.setDialogText("账号异常", "/job/apply");
        dialog.show();
        assertEquals("账号异常", text(dialog, R.id.tvMsg));
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());
        // The first click event must carry the path that was passed as the second argument of
        // setDialogText.
        assertTrue(events("click").get(0).contains("2037-1001-1 /job/apply"));
    }

    @Test
    public void upgradeListsTheChangesAndItsDownloadReachesTheDownloadManager() {
        // Two changelog lines joined by \n give two list rows, and forceUpdate is false, so the
        // cancel button stays visible.
        UpgradeDialog dialog = new UpgradeDialog(activity).setData(version("修复问题\n新增功能", false, "http://127.0.0.1/app-2.0.0.apk"));
        dialog.show();
        ListView list = dialog.findViewById(R.id.list_update_detail);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新增功能", list.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.download_cancel).getVisibility());
        // Showing the dialog logs an exposure event that includes the version string.
        assertTrue(events("exposure").get(0).contains("1009-1021-1 version:2.0.0"));

        // On a dialog that is not forced, confirming dismisses it and enqueues the package URL
        // under a fixed title.
        dialog.findViewById(R.id.download_ok).performClick();
        assertFalse(dialog.isShowing());
        Cursor download = downloads();
        assertEquals(1, download.getCount());
        download.moveToFirst();
        assertEquals("http://127.0.0.1/app-2.0.0.apk", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals("正在下载示例应用", download.getString(download.getColumnIndex(DownloadManager.COLUMN_TITLE)));
    }

    @Test
    public void forcedUpgradeStaysOpenWithoutCancelAndAnEmptyChangelogHasNoRows() {
        // An empty changelog gives zero rows rather than one empty row, and forceUpdate true hides
        // the cancel button.
        UpgradeDialog dialog = new UpgradeDialog(activity).setData(version("", true, "ftp://bad"));
        dialog.show();
        assertEquals(0, ((ListView) dialog.findViewById(R.id.list_update_detail)).getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.download_cancel).getVisibility());
        dialog.findViewById(R.id.download_ok).performClick();
        // When the update is forced, the confirm click keeps the dialog open and changes the
        // button text to a progress label.
        assertTrue(dialog.isShowing());
        assertEquals("正在下载中...", text(dialog, R.id.download_ok));
        // The bad URL starts no download, and the next event is still taken.
        assertEquals(0, downloads().getCount());
        UpgradeDialog next = new UpgradeDialog(activity).setData(version("x", false, "https://127.0.0.1/a.apk"));
        next.show();
        next.findViewById(R.id.download_ok).performClick();
        // A count of 1, not 2, confirms the earlier ftp URL was never enqueued, while an https URL
        // still goes through.
        assertEquals(1, downloads().getCount());
    }

    @Test
    public void permissionInstructionsShowNameAndPurposeAtTheTop() {
        PermissionInstructionsDialog dialog = new PermissionInstructionsDialog(activity)
                .withPermissionName("位置权限").withPermissionInstructions("用于推荐附近的工作");
        dialog.show();
        assertEquals("位置权限", text(dialog, R.id.permission_name_tv));
        assertEquals("用于推荐附近的工作", text(dialog, R.id.permission_instructions_tv));
        // Gravity is read after show(), which is when the dialog has applied its window
        // attributes.
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
    }

    @Test
    public void simpleDialogPassesWhichToItsListenersAndDismissesWithoutOne() {
        QTSimpleDialog dialog = new QTSimpleDialog(activity);
        int[] which = {-1};
        dialog.setTitle("提示");
        dialog.setMsg("确定退出吗？");
        // The first listener is null and the second is a lambda: commit passes which to the second
        // one and leaves the dialog open, while cancel, having no listener, dismisses it.
        dialog.setClickListener(null, (d, w) -> which[0] = w);
        dialog.show();
        assertEquals("确定退出吗？", text(dialog, R.id.dialog_message));
        dialog.getTvCommit().performClick();
        // which starts at -1, so a value of 1 proves the commit listener ran.
        assertEquals(1, which[0]);
        assertTrue(dialog.isShowing());
        // hideCancel also hides the view_line divider next to the cancel button.
        dialog.hideCancel();
        assertEquals(View.GONE, dialog.findViewById(R.id.view_line).getVisibility());
        dialog.getTvCancel().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageDialogConfirmKeepsItOpenAndCloseDismissesFirst() {
        List<String> calls = new ArrayList<>();
        // The confirm and close listeners record calls in order; the close entry also records
        // isShowing(), which shows whether the dialog was already dismissed when that listener
        // ran.
        QtsImageDialog dialog = new QtsImageDialog.Builder(activity)
                .setTitle("新人福利").setContent("完成任务领取奖励").setTipsText("每日限一次")
                .setTopImgRes(R.drawable.qts_ui_item_dot_bg)
                .setPositiveButton("去完成", (v, d) -> calls.add("confirm"))
                .setShowClose(true, (v, d) -> calls.add("close " + d.isShowing()))
                .create();
        dialog.show();
        // The top image arrives after show(), so the looper is spun until a drawable is set.
        TestBackend.idleUntil(() -> dialog.getImgTop().getDrawable() != null);
        assertEquals("完成任务领取奖励", dialog.getTvContent().getText().toString());
        assertEquals(View.VISIBLE, dialog.getTvTips().getVisibility());
        assertEquals("去完成", dialog.getTvConfirm().getText().toString());
        assertNotNull(dialog.getImgTop().getDrawable());
        dialog.getTvConfirm().performClick();
        dialog.getIvClose().performClick();
        // confirm leaves the dialog open; close records false because the dialog is dismissed
        // before its listener runs.
        assertEquals(List.of("confirm", "close false"), calls);

        // With a custom content view, the text content is hidden even though setContent was
        // called. The view becomes the only child of the content container, and close stays hidden
        // because setShowClose was never called.
        QtsImageDialog custom = new QtsImageDialog.Builder(activity).setContent("x").setContentView(new View(activity)).create();
        assertEquals(View.GONE, custom.getTvContent().getVisibility());
        assertEquals(1, custom.getLlContentView().getChildCount());
        assertEquals(View.GONE, custom.getIvClose().getVisibility());
    }

    /**
     * Threshold 10, WeChat bound with a nickname, Alipay left unbound. Each listener call is
     * recorded as "channel account", and the info is set only after show().
     */
    private WithdrawalDialog withdrawal(float amount, List<String> got) {
        WalletWithdrawalInfo info = new WalletWithdrawalInfo();
        info.setAmount(amount);
        info.setWithdrawThreshold(10);
        info.setBindWechat(true);
        info.setNickNameWechat("小王");
        WithdrawalDialog dialog = new WithdrawalDialog(activity);
        dialog.setListener((channel, account) -> got.add(channel + " " + account));
        dialog.setPositionIdEntity(new TrackPositionIdEntity(1062L, 1005L));
        dialog.show();
        dialog.setWithdrawalInfo(info);
        return dialog;
    }

    @Test
    public void withdrawalGivesTheChosenChannelAndAsksForOneWhenNoneIsChosen() {
        List<String> got = new ArrayList<>();
        WithdrawalDialog dialog = withdrawal(20, got);
        assertEquals("可提余额：20.0元", dialog.tvWithdrawalAmount.getText().toString());
        assertEquals("小王", dialog.wechatNickname.getText().toString());
        assertEquals("未绑定", dialog.alipayNickname.getText().toString());
        assertEquals("提现20.0元", dialog.tvWithdrawal.getText().toString());
        // Two exposure events have been logged by the end of this setup.
        assertEquals(2, events("exposure").size());

        // With no channel checked, the click only shows a toast and calls no listener.
        dialog.tvWithdrawal.performClick();
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(R.id.cb_wechat)).setChecked(true);
        dialog.tvWithdrawal.performClick();
        // Checking Alipay unchecks WeChat, so only one channel is chosen at a time; Alipay is
        // unbound, so its account arrives as null.
        dialog.cbAlipay.setChecked(true);
        assertFalse(dialog.cbWechat.isChecked());
        dialog.tvWithdrawal.performClick();
        assertEquals(List.of("1 小王", "2 null"), got);
    }

    @Test
    public void withdrawalBelowTheThresholdShowsItAndClosesWithoutWithdrawing() {
        List<String> got = new ArrayList<>();
        // An amount of 5 is below the threshold of 10, so the button shows the threshold instead
        // of the amount.
        WithdrawalDialog dialog = withdrawal(5, got);
        assertEquals("10.0元可提现，继续做任务吧", dialog.tvWithdrawal.getText().toString());
        dialog.cbWechat.setChecked(true);
        // Even with a channel checked, the click closes the dialog, logs a click event, calls no
        // listener and shows no toast.
        dialog.tvWithdrawal.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(got.isEmpty());
        assertTrue(events("click").get(0).contains("1062-1005-2"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
