/*
 * Keeps the Application in a static field and initializes LoginDiskStore with it in init.
 */
package app.jsbridge;

import android.app.Application;

import app.config.biz.jsbridge.storage.LoginDiskStore;

public class AppHolder {
    public static Application application;
    public static void init(Application app) {
        application = app;
        LoginDiskStore.init(app);
    }

}
