package com.obdatix.biz.jsbridge.bean;

/**
 * The upload server's reply to an image upload.
 */
public class PhotoV2Bean {
}
