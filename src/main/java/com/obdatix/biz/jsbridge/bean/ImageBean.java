/*
 * Holds imageUrl with a getter only; it is null until the field is filled.
 */
package com.obdatix.biz.jsbridge.bean;

/**
 * The page's saveImageToPhotosAlbum call: the image to save.
 */
public class ImageBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
