/*
 * Records in a volatile flag that acceleration has started and logs it once. getPackageName only
 * reads the name from the given Application.
 */
package cn.zallazo.admin.base;

import android.app.Application;

import cn.zallazo.admin.util.ALog;

/**
 * 加速模块入口（可选模块，AdSdk 通过反射探测后调用）
 */
public class RcSdk {

    private static final String TAG = "RcSdk";

    private static volatile boolean sAccelerating;

    /**
     * 开启加速。重复调用只生效一次
     */
    public static void startAccelerate() {
        // Later calls return here without logging again.
        if (sAccelerating) {
            return;
        }
        sAccelerating = true;
        ALog.i(TAG, "startAccelerate");
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Application context) {
        return context.getPackageName();
    }
}
