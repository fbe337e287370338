/*
 * One boolean, read through isShow.
 */
package com.obdatix.biz.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The page's displayAppHead call: whether the native title bar shows.
 */
public class DisplayHeadBean {
    /**
     * Gson fills it from "show" or "isShow"; when both are missing it stays false.
     */
    @SerializedName(value = "show", alternate = "isShow")
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
