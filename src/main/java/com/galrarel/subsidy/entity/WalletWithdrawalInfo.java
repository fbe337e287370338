/*
 * A plain holder with a getter and setter per field. The class itself checks nothing, such as the
 * amount against the threshold or a nickname against its binding flag.
 */
package com.galrarel.subsidy.entity;

/**
 * The wallet as the withdraw dialog shows it: balance, the least amount that can be withdrawn, and the
 * bound Alipay and WeChat accounts with their nicknames.
 */
public class WalletWithdrawalInfo {
    /**
     * A new object has amount and withdrawThreshold 0, both binding flags false and both nicknames
     * null until set.
     */
    private float amount;
    private float withdrawThreshold;
    private boolean bindAlipay;
    private boolean bindWechat;
    /**
     * The nicknames pair with bindAlipay and bindWechat in turn; nothing clears one when its flag
     * is set false.
     */
    private String nickNameAlipay;
    private String nickNameWechat;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getWithdrawThreshold() {
        return withdrawThreshold;
    }

    public void setWithdrawThreshold(float withdrawThreshold) {
        this.withdrawThreshold = withdrawThreshold;
    }

    public boolean isBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(boolean bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public String getNickNameAlipay() {
        return nickNameAlipay;
    }

    public void setNickNameAlipay(String nickNameAlipay) {
        this.nickNameAlipay = nickNameAlipay;
    }

    public String getNickNameWechat() {
        return nickNameWechat;
    }

    public void setNickNameWechat(String nickNameWechat) {
        this.nickNameWechat = nickNameWechat;
    }
}
