/*
 * The job id is kept as a String and is fixed once the event is created.
 */
package com.obdatix.common.event;

/**
 * The user has signed up for a job.
 */
public class SignSuccessEvent {
    public final String partJobId;

    public SignSuccessEvent(String partJobId) {
        this.partJobId = partJobId;
    }
}
