package com.obdatix.customer.jobs.job.entity;

/**
 * The answer that asks the user to complete a job's details.
 */
public class PerfectJobDetailResp {
}
