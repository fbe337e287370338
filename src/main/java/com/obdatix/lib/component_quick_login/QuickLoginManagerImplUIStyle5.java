/*
 * Customises the one-tap login page for UI style 5. It uses the same button background as style 4,
 * sets no privacy colors, and supplies the style 5 background layout. Style 4 works down from the
 * top, but handleBackGroundView here stacks views up from the parent bottom: bottomView first at a
 * fixed offset, then the login button above it, then the tip, then the number above the button.
 * User-info updates are forwarded to the injected provider when one is present.
 */
package com.obdatix.lib.component_quick_login;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import app.config.common.util.DensityUtils;

/**
 * @Description: 免密登录uiStyle5
 */
@Keep
public class QuickLoginManagerImplUIStyle5 extends CommonQuickLoginManager {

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
        // Style 5 reuses the style 4 button drawable and leaves the privacy colors at their
        // defaults.
        builder.setNumberFieldOffsetX(0).setLogBtnBackgroundPath("qts_quick_login_btn_bg_uistyle4");
    }

    @Override
    public int getBackGroundResource() {
        return R.layout.login_quick_background_uistyle_5;
    }

    /**
     * 自定义控件位置大小
     */
    @Override
    public void handleBackGroundView(RelativeLayout bottomView, RelativeLayout rootView) {
        //登录按钮
        RelativeLayout loginView = rootView.findViewById(R.id.authsdk_login_view);
        RelativeLayout.LayoutParams loginViewLayoutParams = (RelativeLayout.LayoutParams) loginView.getLayoutParams();
        loginViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button's bottom sits at bottomView height + 82dp, and bottomView's top sits at its
        // height + 76dp, so the button ends 6dp above bottomView. It reads bottomView's height
        // before bottomView's params change; getHeight() is 0 before layout.
        loginViewLayoutParams.bottomMargin = bottomView.getHeight() + DensityUtils.dp2px(bottomView.getContext(), 82);
        loginView.setLayoutParams(loginViewLayoutParams);
        ((TextView) (loginView.getChildAt(0))).getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        bottomLayoutParams.bottomMargin = DensityUtils.dp2px(bottomView.getContext(), 76);
        bottomLayoutParams.leftMargin = DensityUtils.dp2px(bottomView.getContext(), 27);
        bottomLayoutParams.rightMargin = bottomLayoutParams.leftMargin;
        bottomView.setLayoutParams(bottomLayoutParams);
        int left = DensityUtils.dp2px(bottomView.getContext(), 16);
        int top = 0;
        int right = 0;
        // Same as style 4: 3dp below bottomView's top edge, here its height + 76dp - 3dp from the
        // parent bottom.
        int bottom = bottomView.getHeight() + bottomLayoutParams.bottomMargin - DensityUtils.dp2px(bottomView.getContext(), 3);
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        tipParams.setMargins(left, top, right, bottom);
        tipView.setLayoutParams(tipParams);

        //手机号所在布局
        RelativeLayout phoneView = rootView.findViewById(R.id.authsdk_number_view);
        //手机号
        TextView phoneTextView = (TextView) phoneView.getChildAt(1);
        RelativeLayout.LayoutParams numberViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button's top is at loginHeight + bottomHeight + 82dp, so this margin leaves a 22dp
        // gap between the number row and the button.
        numberViewLayoutParams.bottomMargin = loginView.getHeight() + bottomView.getHeight() + DensityUtils.dp2px(bottomView.getContext(), 104);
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
        // Puts the number's end edge 132dp in from its parent's end.
        numberParams.rightMargin = DensityUtils.dp2px(bottomView.getContext(), 132);
        phoneTextView.setLayoutParams(numberParams);
    }

}
