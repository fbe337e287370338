/*
 * On each broadcast it reads the active network from ConnectivityManager and reports one of three
 * outcomes to the single listener set by setListener. NetworkStateListener adds no methods, so any
 * NetStateListener can be passed.
 */
package com.obdatix.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the network connects (with its type) or drops.
 */
public class QtsNetworkStateReceiver extends BroadcastReceiver {
    private NetStateListener listener;

    public enum NetType {
        WIFI, MOBILE, OTHER
    }

    public interface NetStateListener {
        void onConnect(NetType type);

        void onDisConnect();
    }

    public interface NetworkStateListener extends NetStateListener {
    }

    public void setListener(NetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener, nothing is queried.
        if (listener == null) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as a drop.
        if (info == null || !info.isConnected()) {
            listener.onDisConnect();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onConnect(NetType.WIFI);
        } else {
            // Anything that is neither Wi-Fi nor mobile, such as Ethernet, reports OTHER.
            listener.onConnect(info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.OTHER);
        }
    }
}
