/*
 * Has no setters or constructor arguments, so a plain new instance reports false and two null URLs
 * until its private fields are filled.
 */
package com.obdatix.common.entity;

/**
 * The floating skip button of a web page: whether it shows, its picture and the URL it opens.
 */
public class WebEntity {
    private boolean showed;
    private String backGroundUrl;
    private String targetUrl;

    public boolean isShowed() {
        return showed;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
