/*
 * A single boolean with a getter and setter; it starts false until set true.
 */
package com.obdatix.biz.jsbridge.bean;

/**
 * The page's initShareInfo call (fastjson): whether the share button shows.
 */
public class ShareBean {
    private boolean showBtn;

    public boolean isShowBtn() {
        return showBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }
}
