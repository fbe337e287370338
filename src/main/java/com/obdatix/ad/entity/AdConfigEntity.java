/*
 * A Serializable bean with getters for every field but setters only for positionId, appId and the
 * two sizes. For Java serialization to succeed, extra must hold a serializable value or null.
 */
package com.obdatix.ad.entity;

import java.io.Serializable;

/**
 * Ad position config from the backend: which ad network app and position to load, and at what size.
 */
public class AdConfigEntity implements Serializable {
    private String positionId;
    private String appId;
    private String userId;
    /**
     * Boxed, so a size never set reads as null, and unboxing it at a caller then throws.
     */
    private Integer adWidth;
    private Integer adHeight;
    private Object extra;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public Object getExtra() {
        return extra;
    }
}
