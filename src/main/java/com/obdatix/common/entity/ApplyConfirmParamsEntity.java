/*
 * Only confirm is set on creation; the three requirement strings stay null until the caller
 * assigns them.
 */
package com.obdatix.common.entity;

/**
 * What the apply confirm dialog answers: the confirmation and the requirements confirmed.
 */
public class ApplyConfirmParamsEntity {
    public boolean confirm;
    public String ageRange;
    public String diplomaRange;
    public String userSex;

    public ApplyConfirmParamsEntity(boolean confirm) {
        this.confirm = confirm;
    }
}
