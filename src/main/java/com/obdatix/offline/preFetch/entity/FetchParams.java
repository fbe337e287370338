/*
 * Serializable holder of two strings that name a prefetch request and this run of it.
 */
package com.obdatix.offline.preFetch.entity;

import java.io.Serializable;

/**
 * A page's prefetch: the request key and the id of this prefetch.
 */
public class FetchParams implements Serializable {
    public String preFetchKey;
    public String preFetchUniId;
}
