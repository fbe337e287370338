/*
 * Runs the launch screen: it gates startup on stored privacy consent, waits for the switch config,
 * fetches a splash ad config and shows the ad, then routes to the main page or, on a first launch,
 * to login. Control goes onCreate → privacyAgreed (directly, or from the popup's agree button) →
 * waitForSwitchConfig → prepareOpenAD → getAutoOpenAdData → initSplashAd. The request error, an
 * incomplete response, each ad failure callback and the ad's close all end in
 * jumpToMainFragmentOrLogin. The isFirstLaunch flag, set in prepareOpenAD and cleared in
 * jumpToLogin, decides that routing, so a later onActivityResult lands on the main page. While
 * consent is not given, the back key and each lifecycle callback report an exposure event.
 */
package com.galrarel.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galrarel.customer.browsemodel.BrowseModelActivity;
import com.galrarel.view.PrivacyPopup;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.component.student.ad.AdInitUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.qtshe.mobile.qpm.QPM;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.event.FinishEvent;
import app.ad.init.SplashAdLoader;
import com.obdatix.component.student.ad.AdInitListener;
import app.config.AppSwitchConfig;
import app.config.common.data.trace.EventTracker;
import app.api.AdApi;
import app.config.common.util.StatusBarUtils;
import core.app.common.util.ToastUtils;
import app.common.util.thread.ThreadUtils;
import app.config.common.util.DensityUtils;
import app.login.LoginRouter;
import app.config.network.ApiServiceFactory;
import app.device.ScreenSize;
import com.config.lib.quicklogin.QuickLoginHelper;
import app.lib.tracker.auto.click.core.ClickTracker;
import app.platform.bus.EventBus;
import app.config.biz.jsbridge.storage.LoginDiskStore;
import app.route.RouteRequest;
import app.loading.LoadingPresenter;
import app.loading.LoadingView;
import ad.callback.AdListenerSimpleAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/main/loading")
public class LoadingActivity extends AbsActivity<LoadingPresenter> implements LoadingView {
    /**
     * Exposure events for the back key and the seven lifecycle callbacks; all share the first two
     * values and differ only in the third, 1 through 8, which tells the events apart.
     */
    private final TraceData traceKeyBack = new TraceData(1500L,
            1001L,
            1L);
    private final TraceData traceCreate = new TraceData(1500L,
            1001L,
            2L);
    private final TraceData traceStart = new TraceData(1500L,
            1001L,
            3L);
    private final TraceData traceResume = new TraceData(1500L,
            1001L,
            4L);
    private final TraceData tracePause = new TraceData(1500L,
            1001L,
            5L);
    private final TraceData traceStop = new TraceData(1500L,
            1001L,
            6L);
    private final TraceData traceDestroy = new TraceData(1500L,
            1001L,
            7L);
    private final TraceData traceRestart = new TraceData(1500L,
            1001L,
            8L);

    /**
     * Subscription to FinishEvent, made just before jumping to login and disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * Static, so the double-press state is shared by every instance; volatile because the Timer
     * thread clears it while the UI thread reads it.
     */
    private static volatile boolean exitPending;
    private Context context;
    private PrivacyPopup privacyPopup;
    /**
     * Set once any started activity returns a result; it stops privacyAgreed from running the
     * startup chain again.
     */
    private boolean hasActivityResult = false;
    /**
     * True when the v2 lead flag was not yet stored; jumpToMainFragmentOrLogin uses it to decide
     * whether login is shown.
     */
    private boolean isFirstLaunch = false;
    private ViewGroup rootView;

    /**
     * Counts the 500 ms waits already done by waitForSwitchConfig.
     */
    private int switchConfigRetries = 0;

    @Override
    public void initView() {
        StatusBarUtils.setImmersedMode(this, true);
        // Sizes are copied to ScreenSize only when positive, so a zero reading keeps the earlier
        // value.
        if (DensityUtils.getScreenWidth(this) > 0) {
            ScreenSize.width = DensityUtils.getScreenWidth(this);
        }
        if (DensityUtils.getScreenHeight(this) > 0) {
            ScreenSize.height = DensityUtils.getScreenHeight(this);
        }
        context = this;
        rootView = findViewById(R.id.rootView);
    }

    // Waits for the switch config, retrying every 500 ms, at most four times
    private void waitForSwitchConfig() {
        // After four waits (about 2000 ms) the ad step proceeds even if the config never became
        // ready, so startup cannot stall: counts 0 to 3 wait again, 4 goes on.
        if (switchConfigRetries >= 4) {
            prepareOpenAD();
        } else {
            if (AppSwitchConfig.readyFlag.get()) {
                prepareOpenAD();
            } else {
                ThreadUtils.INSTANCE.uiDelay(500L, new Runnable() {
                    @Override
                    public void run() {
                        // The counter rises before the recursive check, so the fourth delayed run
                        // sees 4 and proceeds.
                        switchConfigRetries++;
                        waitForSwitchConfig();
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result re-runs the routing; once jumpToLogin has cleared isFirstLaunch, it
        // lands on the main page.
        hasActivityResult = true;
        jumpToMainFragmentOrLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launcher brings an existing task forward, this extra copy closes at once
        // instead of restarting the splash flow.
        if (null != getIntent() && (getIntent().getFlags()
                & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        privacyPopup = new PrivacyPopup(this);
        // With consent stored, login pre-loading starts and the startup chain runs now; otherwise
        // the popup is posted to rootView so it is shown only after the view is attached.
        if (SPUtil.getPrivacy(this)) {
            QuickLoginHelper.getQuickLoginManager().preLoginPage(context, true);
            privacyAgreed();
        } else {
            rootView.post(() -> showPrivacyPopup(rootView));
        }

        // Lifecycle exposure events are reported only while consent has not been given.
        if (!SPUtil.getPrivacy(this)) {
            EventTracker.traceExposureEvent(traceCreate);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SPUtil.getPrivacy(this)) {
            EventTracker.traceExposureEvent(traceResume);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!SPUtil.getPrivacy(this)) {
            EventTracker.traceExposureEvent(tracePause);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SPUtil.getPrivacy(this)) {
            EventTracker.traceExposureEvent(traceStart);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!SPUtil.getPrivacy(this)) {
            EventTracker.traceExposureEvent(traceStop);
        }
    }

    @Override
    public void onDestroy() {
        if (!SPUtil.getPrivacy(this)) {
            EventTracker.traceExposureEvent(traceDestroy);
        }
        // Ending the subscription stops the bus from calling finish on a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
        // A still-open popup is dismissed before the activity's window is torn down.
        if (null != privacyPopup && privacyPopup.isShowing()) {
            privacyPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!SPUtil.getPrivacy(this)) {
            EventTracker.traceExposureEvent(traceRestart);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) and handled by the double-press exit, so the default back action
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!SPUtil.getPrivacy(this)) {
                EventTracker.traceExposureEvent(traceKeyBack);
            }
            handleBackPress();

            return true;
        }
        return false;
    }

    private void handleBackPress() {
        // The first press arms exitPending and a Timer that clears it after 2000 ms; a second
        // press inside that window finishes. Example: presses at 0 and 1500 ms exit, while at 0
        // and 2500 ms the second press only re-arms.
        if (!exitPending) {
            //第一次按下回退键
            exitPending = true;
            //消息提示  再按一次退出程序
            ToastUtils.showCustomizeToast(this, "再按一次退出程序");
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    // Cancelling the Timer ends its background thread once the single task has
                    // run.
                    timer.cancel();
                }
            };
            timer.schedule(task, 2000L);
        } else {
            finish();//退出程序
        }
    }

    private void finishDelayed() {
        // Finishing 200 ms after navigation gives the next page time to start before this screen
        // closes.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    private void privacyAgreed() {
        // After a returned result the chain has already run, so it must not start twice.
        if (hasActivityResult) {
            return;
        }
        // Across the three checks, permission setup runs at least once for every mix of lead flag
        // and SDK level. A stored isShowedLeading also stores isShowedLeadingV2, which later makes
        // isFirstLaunch false.
        if (SPUtil.getBoolValue(this, "LeadingActivity", "isShowedLeading", false)) {
            SPUtil.setBoolValue(context, "LeadingActivity", "isShowedLeadingV2", true);
            PermissionComplianceManager.setupAllPermission(LoadingActivity.this);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PermissionComplianceManager.setupAllPermission(LoadingActivity.this);
        }
        // A new user meets no lead page in this app, so agreeing sets the scenes up too.
        if (!SPUtil.getBoolValue(this, "LeadingActivity", "isShowedLeading", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionComplianceManager.setupAllPermission(LoadingActivity.this);
        }
        // Ad loading and routing happen only after the switch config wait.
        waitForSwitchConfig();
    }

    private void subscribeFinishEvent() {
        // A live subscription is kept as it is, so routing to login again does not subscribe
        // twice.
        if (null != disposable && !disposable.isDisposed()) {

            return;
        }
        disposable = EventBus.getInstance().toObservable(this, FinishEvent.class).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // A FinishEvent posted on the bus closes this activity, which is still open under
                // the login page.
                if (object instanceof FinishEvent) {
                    finish();
                }
            }
        });
    }

    private void prepareOpenAD() {
        // A missing v2 flag (default false) marks a first launch.
        boolean isShowedLeadingV2 = SPUtil.getBoolValue(this, "LeadingActivity", "isShowedLeadingV2", false);
        // switch 168 selects the platform reported in tracking
        String platformSwitch = AppSwitchConfig.getSwitchValue(context, 168, "-1");
        // Example: "0" reports android, "1" web, and the default "-1" or any other value
        // android-default.
        switch (platformSwitch) {
            case "0":
                ExtraCommonParamEntity.putCommonTrackInfo("ptpPlatform", "android");
                break;
            case "1":
                ExtraCommonParamEntity.putCommonTrackInfo("ptpPlatform", "web");
                break;
            default:
                ExtraCommonParamEntity.putCommonTrackInfo("ptpPlatform", "android-default");
                break;
        }
        isFirstLaunch = !isShowedLeadingV2;
        getAutoOpenAdData();
    }

    private void getAutoOpenAdData() {
        HashMap<String, Object> map = new HashMap<>();
        // Requests the ad config for business type 24; the ad step needs both positionId and appId
        // to be non-empty.
        map.put("businessType", 24);
        ApiServiceFactory.create(AdApi.class)
                .getAdData(map)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new BaseObserver<BaseResponse<AdConfigEntity>>(this) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request skips the ad and routes on.
                        jumpToMainFragmentOrLogin();
                    }

                    @Override
                    public void onNext(BaseResponse<AdConfigEntity> response) {
                        if (response.getSuccess() && response.getData() != null
                                && !TextUtils.isEmpty(response.getData().getPositionId())
                                && !TextUtils.isEmpty(response.getData().getAppId())) {
                            initSplashAd(response.getData());
                        } else {
                            jumpToMainFragmentOrLogin();
                        }
                    }

                    // Nothing happens on completion; routing was already chosen in onNext or
                    // onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void jumpToMainFragmentOrLogin() {
        // switch 175 decides whether a first launch goes to the login page
        String loginSwitch = AppSwitchConfig.getSwitchValue(context, 175, "0");
        // Login opens only on a first launch with switch 175 at "0", its default; a first launch
        // with "1" goes straight to the main page. The FinishEvent subscription is made first so
        // the bus can close this screen while login is open.
        if (isFirstLaunch && loginSwitch.equals("0")) {
            subscribeFinishEvent();
            jumpToLogin();
        } else {
            jumpToMainFragment();
        }
    }

    private void jumpToMainFragment() {
        RouteRequest builder = RouteRequest.newInstance("/main/mainfragment");
        // The launch intent's extras are forwarded to the main page unchanged.
        if (null != getIntent() && null != getIntent().getExtras()) {
            builder.withBundle(getIntent().getExtras());
        }
        builder.navigation();
        finishDelayed();
    }

    private void initSplashAd(AdConfigEntity adConfig) {
        // The ad SDK is initialised with the config's appId before any loader is made; a failed
        // init routes on.
        AdInitUtil.initAd(this, adConfig.getAppId(), new AdInitListener() {
            @Override
            public void onInitSuccess() {
                SplashAdLoader splashAdLoader = new SplashAdLoader(LoadingActivity.this);
                AdListenerSimpleAdapter adListener = new AdListenerSimpleAdapter() {

                    @Override
                    public void onAdClicked(@Nullable View view, @Nullable Integer creativeType) {
                    }

                    @Override
                    public void onAdClose() {
                        // The loader is destroyed before routing once the ad closes.
                        splashAdLoader.onDestroy();
                        jumpToMainFragmentOrLogin();
                    }

                    @Override
                    public void onAdLoad(@Nullable AdLoadInfo adLoadInfo) {
                        // A loaded ad's view is added over the screen and routing then waits for
                        // onAdClose; a load without a view routes at once.
                        if (null != adLoadInfo &&
                                null != adLoadInfo.getExpressAdView()) {
                            rootView.addView(adLoadInfo.getExpressAdView());
                        }else{
                            jumpToMainFragmentOrLogin();
                        }
                    }

                    @Override
                    public void onAdLoadError(@Nullable Integer code, @Nullable String message) {
                        jumpToMainFragmentOrLogin();
                    }

                    @Override
                    public void onSdkInitFailed() {
                        jumpToMainFragmentOrLogin();
                    }
                };
                // Loading is queued on the UI thread through rootView, since the result adds views
                // to it.
                rootView.post(() -> splashAdLoader.loadSplashAd(adConfig, adListener));
            }

            @Override
            public void onInitFailed(@Nullable Integer code, @Nullable String message) {
                jumpToMainFragmentOrLogin();
            }
        });
    }

    private void jumpToLogin() {
        // Skipped when the activity is already destroyed, for example by a late ad callback after
        // exit.
        if (!isDestroyed()) {
            LoginRouter.toLogin(this, null);
            LoginDiskStore.setDisk("hasJumpToLogin", "1");
            // The first launch ends with login shown once: its return goes on to the main page.
            isFirstLaunch = false;
            // Storing the v2 lead flag makes later launches read isFirstLaunch as false.
            SPUtil.setBoolValue(context, "LeadingActivity", "isShowedLeadingV2", true);
        }
    }

    private void showPrivacyPopup(View view) {
        privacyPopup = new PrivacyPopup(this);
        privacyPopup.showAtLocation(view, Gravity.TOP, 0, 0);
        // The launch probe ends when the popup appears, and it is restarted around the consent
        // path below.
        QPM.getAppLaunchProbe().end(3);
        privacyPopup.setNegativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Declining opens BrowseModelActivity in a fresh task; CLEAR_TASK removes this
                // screen along with the old task.
                Intent intent = new Intent(LoadingActivity.this, BrowseModelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        privacyPopup.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                QPM.getAppLaunchProbe().begin(300);
                privacyAgreed();
                QPM.getAppLaunchProbe().end(3);
            }
        });
    }
}
