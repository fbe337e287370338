/*
 * Has setters and no getters, so the heights are only written here; both start at 0 until set.
 */
package com.obdatix.biz.jsbridge.bean;

/**
 * The getSystemInfo reply: status-bar and title-bar heights in dp.
 */
public class SystemInfoBean {
    private int statusBarHeight;
    private int titleBarHeight;

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setTitleBarHeight(int titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
    }
}
