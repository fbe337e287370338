/*
 * Three private fields with getters only; a new instance has null text and url and showBtn false.
 */
package com.obdatix.biz.jsbridge.bean;

/**
 * The page's right-hand title bar button: its text, the URL it opens, and whether it shows.
 */
public class JumpBean {
    private String text;
    private String url;
    private boolean showBtn;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
