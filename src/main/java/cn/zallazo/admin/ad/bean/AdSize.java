/*
 * Immutable width and height pair; both fields are final and set only in the constructor.
 */
package cn.zallazo.admin.ad.bean;

/**
 * 广告尺寸（px）
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
