/*
 * The getter returns null when nothing filled the field.
 */
package com.obdatix.customer.jobs.job.entity;

/**
 * A home tab's badge.
 */
public class HomeTabBean {
    private String angle;

    /** The badge text, empty for none. */
    public String getAngle() {
        return angle;
    }
}
