/*
 * One public field, read and written directly; it starts false.
 */
package com.obdatix.biz.jsbridge.bean;

/**
 * The page's refresh call: whether to reload when shown again.
 */
public class RefreshBean {
    public boolean refresh;
}
