/*
 * Runs the app's start-up in onCreate in one fixed order. Holders and routing come first, then
 * switches and the ad config, then lifecycle tracking, downloads, init tasks and the offline web
 * packages. The route table names must be in ARouter's cache before ARouter.init reads it. The ad
 * settings go once to AdInitUtil as an AdInitConfig.
 */
package com.galrarel.customer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.obdatix.component.student.ad.AdInitConfig;
import com.obdatix.component.student.ad.AdInitUtil;
import com.obdatix.lib.qtsrouterapi.QtsRMethod;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.ad.AdChannel;
import app.config.AppSwitchConfig;
import app.config.base.util.DeviceIdUtil;
import app.config.common.download.PackageDownloader;
import app.init.PushInitTask;
import app.init.RegionInfoInitTask;
import app.jsbridge.AppHolder;
import app.offline.OfflineParams;
import app.offline.OfflinePkgManager;
import app.offline.WebConfigManager;
import app.sdk.core.lifecycle.LifecycleManager;
import app.router.api.route.jump.RouteManager;
import startup.task.InitTask;

/**
 * The application: sets up at start what the screens expect.
 */
public class App extends Application {
    /** The modules whose ARouter tables are built at compile time: the app's and ARouter's own. */
    private static final String[] ROUTE_MODULES = {"app", "arouterapi"};

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.init(this);
        RouteManager.getInstance().init(this);
        // Must come before ARouter.init, since ARouter takes its table names from the cache at
        // start only if they are already saved.
        registerRouteTables();
        ARouter.init(this);
        initRouteMethods();
        AppSwitchConfig.load(this);
        initAdConfig();
        // Registered before any activity is created, so LifecycleManager sees every activity.
        registerActivityLifecycleCallbacks(LifecycleManager.getInstance());
        PackageDownloader.start(this);
        InitTask.start(this, new RegionInfoInitTask(), new PushInitTask());
        // Offline H5 packages (the app's production env, client type 1) and the web config.
        OfflinePkgManager.init(this, new OfflineParams(new OfflineParams.SwitchParams("PRODUCE", null, Collections.singletonList(1), null)));
        OfflinePkgManager.requestConfig();
        WebConfigManager.requestConfig();
    }

    /** What the ad SDKs are told about the app and the device, before any ad starts them. */
    private void initAdConfig() {
        AdInitConfig config = new AdInitConfig();
        config.setChannel(AdChannel.channelId);
        config.setAppName(getString(R.string.app_name));
        config.setAndroidId(DeviceIdUtil.getPrePrivacyAgreeDeviceId(this));
        AdInitUtil.initConfig(config);
    }

    /**
     * QtsRMethod scans the app's dex files for its method tables. A host with no dex files (the
     * Robolectric host) can't be scanned: then no route method is known.
     */
    private void initRouteMethods() {
        try {
            QtsRMethod.getInstance().init(this);
        } catch (RuntimeException noDex) {
            Log.w("App", "no dex files to scan for route methods: " + noDex);
        }
    }

    /**
     * ARouter finds its route tables by scanning the app's dex files, and this host has none: the
     * tables built at compile time are handed to it where it keeps the ones it found between starts.
     */
    private void registerRouteTables() {
        Set<String> tables = new HashSet<>();
        for (String module : ROUTE_MODULES) {
            // For module "app" this yields the root and providers table class names ending in
            // $$app.
            String prefix = Consts.ROUTE_ROOT_PAKCAGE + "." + Consts.SDK_NAME + Consts.SEPARATOR;
            tables.add(prefix + Consts.SUFFIX_ROOT + Consts.SEPARATOR + module);
            tables.add(prefix + Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR + module);
        }
        // isNewVersion records the installed version and updateVersion saves it, so ARouter.init
        // sees no new version and loads the set saved below rather than scanning. The two calls
        // must stay in this order.
        PackageUtils.isNewVersion(this);
        PackageUtils.updateVersion(this);
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables).apply();
    }
}
