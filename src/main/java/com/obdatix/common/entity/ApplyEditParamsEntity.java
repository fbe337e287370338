/*
 * Has only public fields and no constructor, so every field starts null or false until it is
 * assigned.
 */
package com.obdatix.common.entity;

/**
 * What the apply info dialog answers: the profile fields filled in and the recruitment answers (JSON).
 */
public class ApplyEditParamsEntity {
    public String userSex;
    public boolean modifyUserInfo;
    public String name;
    public String birthday;
    public String educationType;
    public String partJobProblemList;
}
