// Stand-in for the one-click (number) login SDK (not the real SDK): its auth page and login.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The auth page: the device's number, masked, and a login button, over the app's layout. A tap on
 * login answers with a token for the number, or a failure when the device has none. The number is
 * a setting: the system property {@link #NUMBER_PROPERTY}, empty for none.
 */
public class AuthPageActivity extends Activity {
    public static final String NUMBER_PROPERTY = "authsdk.number";
    private static final String DEFAULT_NUMBER = "13812345678";
    private static AuthUIConfig config;
    private static Listener listener;

    /** What the page tells the app. */
    public interface Listener {
        /** The page is built: its root and the app's layout in it (null without one). */
        void onPageCreated(Activity page, RelativeLayout root, View appLayout);

        void onToken(String token);

        /** No token: "cancel" when the user left the page, else why. */
        void onFailure(String reason);
    }

    public static boolean hasNumber() {
        return !number().isEmpty();
    }

    private static String number() {
        // Unlike the real SDK, which gets the device's number from the mobile carrier, this stub
        // reads it from a system property and falls back to a fixed default.
        return System.getProperty(NUMBER_PROPERTY, DEFAULT_NUMBER);
    }

    /** Opens the auth page over {@code from}, or answers a failure when there is no number. */
    public static void open(Activity from, AuthUIConfig pageConfig, Listener pageListener) {
        if (!hasNumber()) {
            pageListener.onFailure("no number");
            return;
        }
        config = pageConfig;
        listener = pageListener;
        from.startActivity(new Intent(from, AuthPageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.VERTICAL);
        TextView back = text("返回");
        back.setVisibility(config.backHidden ? View.GONE : View.VISIBLE);
        back.setOnClickListener(v -> cancel());
        top.addView(back);
        SpannableString terms = new SpannableString("登录即同意《认证服务条款》");
        terms.setSpan(new ForegroundColorSpan(config.privacyColor), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.setSpan(new ForegroundColorSpan(config.privacyLinkColor), 5, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView termsView = new TextView(this);
        termsView.setText(terms);
        top.addView(termsView);
        RelativeLayout body = new RelativeLayout(this);
        ImageView logo = new ImageView(this);
        GradientDrawable logoShape = new GradientDrawable();
        logoShape.setColor(0xFF2F6BFF);
        logoShape.setSize(dp(60), dp(60));
        logo.setImageDrawable(logoShape);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        body.addView(logo, logoParams);
        top.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(top, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        View appLayout = config.pageLayout == 0 ? null : LayoutInflater.from(this).inflate(config.pageLayout, root, false);
        if (appLayout != null) {
            root.addView(appLayout);
        }

        RelativeLayout numberView = new RelativeLayout(this);
        numberView.setId(appId("authsdk_number_view"));
        numberView.addView(text("本机号码"));
        TextView numberText = text(number().substring(0, 3) + "****" + number().substring(7));
        RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (config.numberFieldOffsetX < 0) {
            numberParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            numberParams.leftMargin = dp(config.numberFieldOffsetX);
        }
        numberView.addView(numberText, numberParams);
        RelativeLayout.LayoutParams numberViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numberViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(numberView, numberViewParams);

        RelativeLayout loginView = new RelativeLayout(this);
        loginView.setId(appId("authsdk_login_view"));
        loginView.addView(text("本机号码一键登录"));
        if (config.logBtnBackgroundPath != null) {
            loginView.setBackgroundResource(getResources().getIdentifier(config.logBtnBackgroundPath, "drawable", getPackageName()));
        }
        loginView.setOnClickListener(v -> {
            if (hasNumber()) {
                // The real SDK gets the token from the carrier's gateway, but this stub builds it
                // on the device from the configured number.
                listener.onToken("token-" + number());
            } else {
                listener.onFailure("no number");
            }
        });
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(dp(300), dp(48));
        loginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginParams.bottomMargin = dp(120);
        root.addView(loginView, loginParams);

        setContentView(root);
        listener.onPageCreated(this, root, appLayout);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        finish();
        listener.onFailure("cancel");
    }

    private TextView text(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        return view;
    }

    private int appId(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
