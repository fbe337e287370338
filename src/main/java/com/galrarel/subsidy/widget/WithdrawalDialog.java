/*
 * A bottom-sheet dialog that lets the user withdraw a wallet balance to one of two payout
 * channels. A caller creates it, shows it, then supplies the balance data and listeners through
 * the setters. The displayed labels come from the supplied data. The withdrawal button re-checks
 * that data before passing the chosen channel code and account nickname to the listener. Tracking
 * events are sent on show and on rejected clicks, keyed by the position entity set by the caller.
 */
package com.galrarel.subsidy.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galrarel.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.rjzhired.customer.R;

import app.config.common.util.TrackEventUtils;
import app.lib.tracker.auto.click.core.ClickTracker;
import core.app.common.util.ToastUtils;

public class WithdrawalDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Channel codes passed to WithdrawalListener.withdrawal to say which checkbox was selected.
     */
    public static final int PAY_CHANNEL_WECHAT = 1;
    public static final int PAY_CHANNEL_ALIPAY = 2;
    public TextView tvWithdrawalAmount;
    public ImageView ivClose;
    public TextView tvWithdrawal;
    public CheckBox cbWechat;
    public CheckBox cbAlipay;
    public TextView alipayNickname;
    public TextView wechatNickname;

    public WithdrawalListener listener;

    public WalletWithdrawalInfo withdrawalInfo;

    public TrackPositionIdEntity positionIdEntity;

    public WithdrawalDialog(@NonNull Context context) {
        super(context);
    }

    public WithdrawalDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public WithdrawalDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The content view and field lookups run before super.onCreate, so every view field is
     * assigned by the time creation finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdrawal_layout, null);
        setContentView(view);
        // The background of the content's parent is made transparent so the layout's own shape
        // shows. Any exception here, such as a null parent or one that is not a ViewGroup, is
        // swallowed and the default background stays.
        try {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.setBackgroundResource(com.sdk.zqluisdk.R.color.transparent);
        } catch (Exception e) {
        }
        tvWithdrawalAmount = findViewById(R.id.tv_amount);
        ivClose = findViewById(com.obdatix.common.R.id.iv_close);
        tvWithdrawal = findViewById(R.id.tv_withdrawal);
        cbWechat = findViewById(R.id.cb_wechat);
        cbAlipay = findViewById(R.id.cb_alipay);
        alipayNickname = findViewById(R.id.tv_alipay_nickname);
        wechatNickname = findViewById(R.id.tv_wechat_nickname);
        ivClose.setOnClickListener(this);
        tvWithdrawal.setOnClickListener(this);
        // The two listeners keep the checkboxes mutually exclusive: checking one unchecks the
        // other. Unchecking one leaves both unchecked, which onClick treats as no choice.
        cbWechat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbAlipay.setChecked(false);
            }
        });
        cbAlipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbWechat.setChecked(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (v == ivClose) {
            dismiss();
        } else if (v == tvWithdrawal) {
            // Without data there is nothing to withdraw, so the dialog closes and the same action
            // event as an insufficient balance is reported.
            if(withdrawalInfo == null){
                dismiss();
                TrackEventUtils.statisticEventActionC(positionIdEntity,2L);
                return;
            }
            float amount = withdrawalInfo.getAmount();
            // This mirrors the label rule in bindData. For example, an amount of 5.0 with a
            // threshold of 10.0 is below the threshold, so the dialog dismisses instead of calling
            // the listener.
            if(amount == 0 || amount < withdrawalInfo.getWithdrawThreshold()){
                dismiss();
                TrackEventUtils.statisticEventActionC(positionIdEntity,2L);
                return;
            }
            int payChannel;
            String account;
            if (cbAlipay.isChecked()) {
                payChannel = PAY_CHANNEL_ALIPAY;
                account = withdrawalInfo.getNickNameAlipay();
            } else if (cbWechat.isChecked()) {
                payChannel = PAY_CHANNEL_WECHAT;
                account = withdrawalInfo.getNickNameWechat();
            } else {
                ToastUtils.showShortStr("请选择提现方式");
                return;
            }
            // The dialog does not dismiss itself after a valid request, so closing it is up to the
            // listener.
            if (listener != null) {
                listener.withdrawal(payChannel, account);
            }
        }
    }

    public void setListener(WithdrawalListener listener) {
        this.listener = listener;
    }

    /**
     * bindData writes to view fields that are assigned in initView, so this should be called after
     * the dialog has been created, for example after show().
     */
    public void setWithdrawalInfo(WalletWithdrawalInfo withdrawalInfo) {
        this.withdrawalInfo = withdrawalInfo;
        bindData();
    }

    private void bindData() {
        if (withdrawalInfo == null) {
            return;
        }
        float amount = withdrawalInfo.getAmount();
        tvWithdrawalAmount.setText("可提余额："+amount+"元");
        if (withdrawalInfo.isBindAlipay()) {
            String nickNameAlipay = withdrawalInfo.getNickNameAlipay();
            // A bound account with an empty nickname still shows a fixed "bound" label rather than
            // blank text.
            if(TextUtils.isEmpty(nickNameAlipay)){
                alipayNickname.setText("已绑定");
            }else{
                alipayNickname.setText(nickNameAlipay);
            }
        } else {
            alipayNickname.setText("未绑定");
        }
        if (withdrawalInfo.isBindWechat()) {
            String nickNameWechat = withdrawalInfo.getNickNameWechat();
            if(TextUtils.isEmpty(nickNameWechat)){
                wechatNickname.setText("已绑定");
            }else{
                wechatNickname.setText(nickNameWechat);
            }
        } else {
            wechatNickname.setText("未绑定");
        }

        float withdrawThreshold = withdrawalInfo.getWithdrawThreshold();
        // The button text reflects eligibility. With amount 12.0 and threshold 10.0 it offers to
        // withdraw 12.0; with amount 0.0 it shows the threshold and a prompt to keep doing tasks.
        if (amount>0 && amount >= withdrawThreshold) {
            tvWithdrawal.setText("提现" +amount+ "元");
        } else {
            tvWithdrawal.setText(withdrawThreshold +"元可提现，继续做任务吧");
        }
    }


    @Override
    public void show() {
        super.show();
        // Exposure is reported right after showing, so setPositionIdEntity must be called before
        // show() for these events to be sent.
        trackExpose();
    }

    /**
     * 进入弹框的上报
     */
    public void trackExpose(){
        if(positionIdEntity == null){
            return;
        }
        if(!isShowing()){
            return;
        }
        ////微信提现信息曝光事件
        TrackEventUtils.statisticEventActionP(positionIdEntity,1L);
        ////支付宝提现信息曝光事件
        TrackEventUtils.statisticEventActionP(positionIdEntity,2L);
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    public interface WithdrawalListener {
        void withdrawal(int payChannel, String account);
    }

    /**
     * Stores the newly bound nickname in the data, so a later WeChat withdrawal passes it as the
     * account. The label is updated only when data exists and the views have been created.
     */
    public void wechatAuthSuccess(String bindWechatNickname){
        if(withdrawalInfo!=null){
            withdrawalInfo.setNickNameWechat(bindWechatNickname);
            if(wechatNickname!=null){
                wechatNickname.setText(bindWechatNickname);
            }
        }
    }

}
