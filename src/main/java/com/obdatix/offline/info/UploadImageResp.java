package com.obdatix.offline.info;

/**
 * The reply to an image upload.
 */
public class UploadImageResp {
}
