/*
 * Drives a one-click login from start to end. startLogin builds the auth page's config, lets the
 * subclass adjust it and opens the page; the page listener adds a tip, hands the laid-out views to
 * the subclass and, once the SDK gives a token, posts it to the backend. A good reply is stored
 * through the subclass before the page closes and the caller is told, while every failure closes
 * the page and calls loginFailed. The startDraw flag is set when the page opens and cleared when
 * it ends.
 */
package com.obdatix.lib.component_quick_login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.config.platform.api.login.callback.QuickLoginCallback;
import com.mobile.auth.gatewayauth.AuthPageActivity;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import java.util.HashMap;

import app.config.network.ApiServiceFactory;

/**
 * One-click login over the number-auth SDK: warms the auth page, then logs the user in. The UI
 * styles subclass it: they set the page up, give its background layout and place its views.
 */
public abstract class CommonQuickLoginManager {
    /**
     * Application context, stored by preLoginPage so the manager keeps no activity alive; null
     * until preLoginPage runs.
     */
    protected Context appContext;
    /** A tip laid on the auth page over the background layout; the UI styles place it. */
    protected View tipView;
    /**
     * True from the moment startLogin opens the page until end() runs on success or failure.
     */
    private boolean startDraw;

    protected CommonQuickLoginManager() {
        // Lets ARouter fill this object's injected fields, including fields the UI-style subclass
        // declares, as soon as it is built.
        ARouter.getInstance().inject(this);
    }

    /**
     * Prepares the auth page ahead of a login, so it opens at once.
     */
    public void preLoginPage(Context context, boolean preload) {
        appContext = context.getApplicationContext();
    }

    /** Whether the device has a number to log in with. */
    public boolean checkAvailable() {
        return AuthPageActivity.hasNumber();
    }

    /** Whether an auth page is open. */
    public boolean isStartDraw() {
        return startDraw;
    }

    public void startLogin(Activity activity, QuickLoginCallback callback, boolean hideCustomBack) {
        // The base settings go in first and updateAuthUIConfig runs after them, so a subclass can
        // override the layout or the back-button setting.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setPageLayout(getBackGroundResource()).setBackHidden(hideCustomBack);
        updateAuthUIConfig(builder);
        startDraw = true;
        AuthPageActivity.open(activity, builder.build(), new AuthPageActivity.Listener() {
            // Null until onPageCreated; a token or failure that arrives earlier ends the flow with
            // no page to finish.
            private Activity page;

            @Override
            public void onPageCreated(Activity page, RelativeLayout root, View appLayout) {
                this.page = page;
                TextView tip = new TextView(page);
                tip.setText(R.string.login_quick_tip);
                RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The tip sits at its natural size on the root's bottom edge; handleBackGroundView
                // can move it through tipView.
                root.addView(tip, tipParams);
                tipView = tip;
                // The views are placed from their measured sizes, so once the page is laid out.
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global layout fires on every layout pass, so the listener removes itself
                        // first and the subclass places its views only once.
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Because of the cast, the app layout the SDK passes in must be a
                        // RelativeLayout.
                        handleBackGroundView((RelativeLayout) appLayout, root);
                    }
                });
            }

            @Override
            public void onToken(String token) {
                HashMap<String, Object> params = new HashMap<>();
                // The SDK token is sent as the single form field "token" of QuickLoginApi.
                params.put("token", token);
                ApiServiceFactory.create(QuickLoginApi.class).quickLogin(params)
                        .compose(new DefaultTransformer<>(activity))
                        .subscribe(new BaseObserver<BaseResponse<UserMode>>(activity) {
                            @Override
                            public void onNext(BaseResponse<UserMode> response) {
                                // Success needs both the flag and a non-null user: the user is
                                // stored first, then the page finishes, then the caller is told.
                                if (response.getSuccess() && response.getData() != null) {
                                    updateUserInfo(activity, response.getData());
                                    end(page);
                                    callback.loginSuccess();
                                } else {
                                    onFailure(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // super runs first so the base observer's own error handling still
                                // happens; the exception's text becomes the failure reason.
                                super.onError(e);
                                onFailure(e.toString());
                            }
                        });
            }

            @Override
            public void onFailure(String reason) {
                // Both failure sources end here; the reason is not passed on, since loginFailed
                // takes no argument.
                end(page);
                callback.loginFailed();
            }
        });
    }

    private void end(Activity page) {
        startDraw = false;
        if (page != null) {
            page.finish();
        }
    }

    /** Stores the logged-in user. */
    public abstract void updateUserInfo(Activity context, UserMode userMode);

    /** Sets the auth page up. */
    public abstract void updateAuthUIConfig(AuthUIConfig.Builder builder);

    /** The layout laid on the auth page. */
    public abstract int getBackGroundResource();

    /** Places the auth page's views once it is laid out. */
    public abstract void handleBackGroundView(RelativeLayout bottomView, RelativeLayout rootView);
}
