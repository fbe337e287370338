/*
 * Each onMessage builds an auto-cancelling notification with the given title and text. It attaches
 * the launcher intent when the package has one, and posts it under the next id kept in
 * SharedPreferences.
 */
package com.galrarel.push;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import channel.PushChannelUtil;
import push.core.PushCallback;

/**
 * Shows each push message as a notification in the push channel; a tap opens the app.
 */
public class MjbMessageProcessor implements PushCallback {
    private final Application application;

    public MjbMessageProcessor(Application application) {
        this.application = application;
    }

    @Override
    public void onMessage(String title, String content) {
        // On Android 8 and later the notification shows only if a channel with this id already
        // exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, PushChannelUtil.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // With no launch intent the notification is still posted, just with no tap action.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(application, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        // The ids go on across starts, so that no message replaces an earlier one still shown.
        SharedPreferences prefs = application.getSharedPreferences("push_notifications", Context.MODE_PRIVATE);
        // The first message gets id 1 and stores 2, the next gets 2, and so on.
        int id = prefs.getInt("nextId", 1);
        prefs.edit().putInt("nextId", id + 1).apply();
        NotificationManagerCompat.from(application).notify(id, builder.build());
    }
}
