/*
 * Keeps one process-wide location for ad requests in a lazily created singleton, and reads and
 * writes mLocation only inside synchronized methods. setLocation stores a manual fix, and
 * notAllowLoadLocation clears it and blocks all later reads. getLocation returns the stored fix;
 * when none is stored and init reading is allowed, it returns the newest last-known fix from the
 * providers the granted permissions cover. A fix that is found is cached, so later calls return it
 * without querying the system again.
 */
package cn.zallazo.admin.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

/**
 * 经纬度管理：接入方设置的经纬度优先，其次读取系统最近一次定位
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";

    private static volatile LocationUtils sInstance;

    /**
     * 是否允许 sdk 使用经纬度（noNeedLatLng 后为 false）
     */
    private volatile boolean mAllowLoadLocation = true;

    /**
     * 初始化时是否读取经纬度
     */
    private volatile boolean mIsInitLoadLocation = true;

    /**
     * 广告请求时是否带上经纬度（BaseAd.loadAd 前设置）
     */
    public volatile boolean mIsAdLoadLocation = true;

    private Location mLocation;

    public static LocationUtils getInstance() {
        // Double-checked locking: the volatile field makes the new instance visible to other
        // threads once it is assigned.
        if (sInstance == null) {
            synchronized (LocationUtils.class) {
                if (sInstance == null) {
                    sInstance = new LocationUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 不允许使用经纬度，并清掉已有的经纬度
     */
    public synchronized void notAllowLoadLocation() {
        mAllowLoadLocation = false;
        mLocation = null;
    }

    /**
     * 接入方设置经纬度
     */
    public synchronized void setLocation(float latitude, float longitude) {
        // The fix carries the provider name "manual", and the float coordinates are widened to
        // double.
        Location location = new Location("manual");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        mLocation = location;
    }

    public void setIsInitLoadLocation(boolean isInitLoadLocation) {
        mIsInitLoadLocation = isInitLoadLocation;
    }

    public void setIsAdLoadLocation(boolean isAdLoadLocation) {
        mIsAdLoadLocation = isAdLoadLocation;
    }

    /**
     * 获取经纬度。不允许使用时返回 null；已有经纬度时直接返回；
     * 否则在允许初始化读取且有定位权限时，取系统最近一次定位
     */
    public synchronized Location getLocation(Context context) {
        // Once location is disallowed, null is returned even if setLocation was called later,
        // because this check comes before the stored fix.
        if (!mAllowLoadLocation) {
            return null;
        }
        if (mLocation != null) {
            return mLocation;
        }
        // A null context or a disabled init read returns null without touching the system.
        if (!mIsInitLoadLocation || context == null) {
            return null;
        }
        try {
            boolean fine = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean coarse = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (!fine && !coarse) {
                return null;
            }
            LocationManager manager =
                (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                // GPS fixes need fine permission, so with only coarse permission the GPS provider
                // is skipped and the other providers are still read.
                if (LocationManager.GPS_PROVIDER.equals(provider) && !fine) {
                    continue;
                }
                Location last = manager.getLastKnownLocation(provider);
                // The newest fix wins: a network fix at time 1000 and a passive fix at time 2000
                // give the passive one.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            // When no provider has a fix, null is stored, so the next call queries again. A throw
            // leaves the earlier value in place and is logged only when logging is open.
            mLocation = best;
        } catch (Throwable t) {
            ALog.innerD(TAG, "getLocation error " + t.getMessage());
        }
        return mLocation;
    }

    private static boolean hasPermission(Context context, String permission) {
        // Checks the permission against this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
            == PackageManager.PERMISSION_GRANTED;
    }
}
