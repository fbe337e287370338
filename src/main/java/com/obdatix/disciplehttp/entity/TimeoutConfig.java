/*
 * Holds three per-request timeout values in seconds, as plain public fields that default to 0.
 */
package com.obdatix.disciplehttp.entity;

/**
 * Timeouts of one request, in seconds, carried as its tag to the client's interceptor.
 */
public class TimeoutConfig {
    public int writeTimeout;
    public int readTimeout;
    public int connectTimeout;
}
