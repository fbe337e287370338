/*
 * All four fields are plain strings, null until set.
 */
package com.obdatix.common.entity;

/**
 * One requirement of a job for its applicant, e.g. key "age", value "18-30", title "年龄".
 */
public class JobRequire {
    public String key;
    public String value;
    public String title;
    public String desc;
}
