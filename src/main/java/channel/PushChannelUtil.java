/*
 * Creates the high-importance push notification channel on Android 8.0 and later. Earlier versions
 * have no channels, so nothing happens there, and nothing happens for a null application.
 */
package channel;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * The notification channel that push messages are shown in.
 */
public class PushChannelUtil {
    public static final String CHANNEL_ID = "push";

    public static void initPushChannel(Application application) {
        if (application != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel that already exists does not reset the user's settings for it, so
            // this can run on every start.
            application.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
