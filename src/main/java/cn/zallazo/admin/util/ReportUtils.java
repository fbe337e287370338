/*
 * An eager singleton: INSTANCE is built at class load and getReport always returns the same
 * CustomReport, so every caller shares one report.
 */
package cn.zallazo.admin.util;

import cn.zallazo.admin.custom_ad.CustomReport;

/**
 * Holds the report of the custom (channel) ad being shown.
 */
public class ReportUtils {
    private static final ReportUtils INSTANCE = new ReportUtils();
    private final CustomReport report = new CustomReport();

    public static ReportUtils getInstance() {
        return INSTANCE;
    }

    public CustomReport getReport() {
        return report;
    }
}
