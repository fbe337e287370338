package com.obdatix.common.event;

/**
 * An application for a job has ended.
 */
public class ApplyFinishEvent {
}
