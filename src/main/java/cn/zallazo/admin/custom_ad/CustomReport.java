package cn.zallazo.admin.custom_ad;

/**
 * The report of the custom (channel) ad being shown.
 */
public class CustomReport {
}
