/*
 * Both fields start false and null until they are filled.
 */
package com.obdatix.common.entity;

/**
 * The user's cash subsidy: whether its activity is on, and the image of its popup.
 */
public class CashSubsidyInfoEntity {
    public boolean showAct;
    public String popUpImg;
}
