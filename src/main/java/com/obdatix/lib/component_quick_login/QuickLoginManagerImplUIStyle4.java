/*
 * Customises the one-tap login page for UI style 4. The auth builder gets a zero number offset, a
 * login button background and two privacy text colors. The style 4 background layout is supplied,
 * and handleBackGroundView then positions the views. Positions chain top to bottom: the logo and
 * the number sit at fixed dp offsets from the top of the logo container, the login button goes
 * under the number, bottomView goes under the button, and the tip goes near the top of bottomView.
 * User-info updates are forwarded to the injected provider when one is present.
 */
package com.obdatix.lib.component_quick_login;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import app.config.common.util.DensityUtils;

/**
 * @Description: 免密登录uiStyle4
 */
@Keep
public class QuickLoginManagerImplUIStyle4 extends CommonQuickLoginManager {

    /**
     * Filled by ARouter injection; stays null until injection has run.
     */
    @Autowired(name = "/login/updateUserInfo")
    public IUserInfoUpdateProvider userInfoUpdateProvider;

    @Override
    public void updateUserInfo(Activity context, UserMode userMode) {
        // With no provider injected, the update is silently dropped.
        if (null != userInfoUpdateProvider) {
            userInfoUpdateProvider.updateUserInfo(context, userMode);
        }
    }

    @Override
    public void updateAuthUIConfig(AuthUIConfig.Builder builder) {
        // The number text keeps the SDK's default horizontal position, and 0xFF9C9C9C and #FFB800
        // are passed as the two privacy text colors.
        builder.setNumberFieldOffsetX(0).setLogBtnBackgroundPath("qts_quick_login_btn_bg_uistyle4")
                .setAppPrivacyColor(0xFF9C9C9C, Color.parseColor("#FFB800"));
    }

    @Override
    public int getBackGroundResource() {
        return R.layout.login_quick_background_uistyle_4;
    }

    /**
     * 自定义控件位置大小
     */
    @Override
    public void handleBackGroundView(RelativeLayout bottomView, RelativeLayout rootView) {
        //登录按钮
        RelativeLayout loginView = rootView.findViewById(R.id.authsdk_login_view);
        // Relies on a fixed child order in the SDK's root view: the first child is a LinearLayout
        // whose third child is a RelativeLayout holding the logo first; any other structure makes
        // these casts or lookups fail.
        LinearLayout linearLayout = (LinearLayout) rootView.getChildAt(0);
        //协议、logo所在布局
        View childView2 = linearLayout.getChildAt(2);
        RelativeLayout relativeLayout = (RelativeLayout) childView2;
        //logo控件
        View logoView = relativeLayout.getChildAt(0);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With ALIGN_PARENT_BOTTOM, this margin puts the logo's top 37dp below the container's
        // top: a container of 800px, 37dp = 74px at density 2 and a logo of 100px give 626px, so
        // the top sits at 800 - 626 - 100 = 74px. getHeight() is 0 before layout, so this needs
        // measured views.
        logoLayoutParams.bottomMargin = childView2.getHeight() - DensityUtils.dp2px(childView2.getContext(), 37) - logoView.getHeight();
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoView.setLayoutParams(logoLayoutParams);

        //手机号所在布局
        RelativeLayout phoneView = rootView.findViewById(R.id.authsdk_number_view);
        //手机号
        TextView phoneTextView = (TextView) phoneView.getChildAt(1);
        RelativeLayout.LayoutParams numberViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Same scheme as the logo, with 50dp and the number text's height, still measured against
        // childView2's height.
        numberViewLayoutParams.bottomMargin = childView2.getHeight() - DensityUtils.dp2px(childView2.getContext(), 50) - phoneTextView.getHeight();
        numberViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        phoneView.setLayoutParams(numberViewLayoutParams);
        String mobileNumber = phoneTextView.getText().toString();
        // Splits an 11-character number 3-4-4, so "13812345678" becomes "138 1234 5678"; text
        // shorter than 11 characters throws StringIndexOutOfBoundsException.
        mobileNumber = mobileNumber.substring(0, 3) + " " + mobileNumber.substring(3, 7) + " " + mobileNumber.substring(7, 11);
        phoneTextView.setText(mobileNumber);
        phoneTextView.setTextSize(24);
        phoneTextView.setTextColor(Color.parseColor("#111E38"));
        phoneTextView.getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams numberParams = (RelativeLayout.LayoutParams) phoneTextView.getLayoutParams();
        numberParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Puts the number's end edge 132dp in from its parent's end instead of centering it.
        numberParams.rightMargin = DensityUtils.dp2px(bottomView.getContext(), 132);
        phoneTextView.setLayoutParams(numberParams);

        RelativeLayout.LayoutParams loginViewLayoutParams = (RelativeLayout.LayoutParams) loginView.getLayoutParams();
        loginViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button's top lands at numberMargin - 24dp from the parent bottom, so it sits 24dp
        // below the number row's bottom edge.
        loginViewLayoutParams.bottomMargin = numberViewLayoutParams.bottomMargin - loginView.getHeight() - DensityUtils.dp2px(bottomView.getContext(), 24);
        loginView.setLayoutParams(loginViewLayoutParams);
        ((TextView) (loginView.getChildAt(0))).getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Places bottomView's top 12dp below the login button's bottom edge, because the margin
        // plus its own height equals the button's margin minus 12dp.
        bottomLayoutParams.bottomMargin = loginViewLayoutParams.bottomMargin - DensityUtils.dp2px(childView2.getContext(), 12) - bottomView.getHeight();
        bottomLayoutParams.leftMargin = DensityUtils.dp2px(bottomView.getContext(), 27);
        bottomLayoutParams.rightMargin = bottomLayoutParams.leftMargin;
        bottomView.setLayoutParams(bottomLayoutParams);
        int left = DensityUtils.dp2px(bottomView.getContext(), 16);
        int top = 0;
        int right = 0;
        // The distance from the parent bottom to bottomView's top, less 3dp, so the tip's bottom
        // edge ends 3dp below that top edge.
        int bottom = bottomView.getHeight() + bottomLayoutParams.bottomMargin - DensityUtils.dp2px(bottomView.getContext(), 3);
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        tipParams.setMargins(left, top, right, bottom);
        tipView.setLayoutParams(tipParams);
    }

}
