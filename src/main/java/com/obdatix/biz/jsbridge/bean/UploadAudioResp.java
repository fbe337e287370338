package com.obdatix.biz.jsbridge.bean;

/**
 * The upload server's reply to an audio upload.
 */
public class UploadAudioResp {
}
