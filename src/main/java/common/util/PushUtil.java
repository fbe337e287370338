/*
 * Points the push SDK at the same base URL that the API service factory uses, so pushes come from
 * the backend's host.
 */
package common.util;

import android.app.Application;

import app.config.network.ApiServiceFactory;
import push.sdk.PushClient;

/**
 * Push settings: points the push SDK at the push server, which the backend serves.
 */
public class PushUtil {

    public static void initPush(Application application) {
        PushClient.setServer(ApiServiceFactory.getBaseUrl());
    }
}
