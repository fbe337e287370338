/*
 * A single private field with a getter; a new instance returns null.
 */
package com.obdatix.biz.jsbridge.bean;

/**
 * The page's copyToClipBoard call: the text to copy.
 */
public class CopyToClipBoardBean {
    private String content;

    public String getContent() {
        return content;
    }
}
