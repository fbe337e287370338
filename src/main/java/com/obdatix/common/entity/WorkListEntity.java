/*
 * The results list, the token to send for the next page and the end flag are reached only through
 * getters, and a fresh instance reports not ended.
 */
package com.obdatix.common.entity;

import java.util.List;

/**
 * One page of a job list, with the token that asks for the next one.
 */
public class WorkListEntity {
    private String callbackToken;
    private List<WorkEntity> results;
    private boolean isEnd;

    public String getCallbackToken() {
        return callbackToken;
    }

    public List<WorkEntity> getResults() {
        return results;
    }

    /** Whether this is the last page. */
    public boolean isEnd() {
        return isEnd;
    }
}
