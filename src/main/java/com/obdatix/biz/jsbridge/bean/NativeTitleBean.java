/*
 * Holds title with a getter only; it is null until the field is filled.
 */
package com.obdatix.biz.jsbridge.bean;

/**
 * The page's setNavTitle call: the native title bar's text.
 */
public class NativeTitleBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
