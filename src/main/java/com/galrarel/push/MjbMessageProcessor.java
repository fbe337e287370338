package com.galrarel.push;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import channel.PushChannelUtil;
import push.core.PushCallback;

/**
 * Shows each push message as a notification in the push channel; a tap opens the app.
 */
public class MjbMessageProcessor implements PushCallback {
    private final Application application;
    private int nextId = 1;

    public MjbMessageProcessor(Application application) {
        this.application = application;
    }

    @Override
    public void onMessage(String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, PushChannelUtil.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(application, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManagerCompat.from(application).notify(nextId++, builder.build());
    }
}
