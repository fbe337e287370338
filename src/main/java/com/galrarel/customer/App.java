package com.galrarel.customer;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.AppSwitchConfig;
import app.init.PushInitTask;
import app.init.RegionInfoInitTask;
import app.jsbridge.AppHolder;
import startup.task.InitTask;

/**
 * The application: sets up what the screens expect at start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.init(this);
        ARouter.init(this);
        AppSwitchConfig.load(this);
        InitTask.start(this, new RegionInfoInitTask(), new PushInitTask());
    }
}
