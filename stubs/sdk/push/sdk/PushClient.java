// Stand-in for the push service's client SDK: on register it pulls the messages waiting on the push server once.
package push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Registers the app for push and hands each new message to its listener on the main thread.
 */
public class PushClient {
    private static String server;

    public interface MessageListener {
        void onMessage(String title, String content);
    }

    /** The push server's base URL. */
    public static void setServer(String url) {
        server = url;
    }

    public static void register(Context context, boolean debug, MessageListener listener) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(server + "push/pull").openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(("lastId=" + prefs.getLong("lastId", 0)).getBytes(StandardCharsets.UTF_8));
                }
                JsonObject reply = JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement e : reply.getAsJsonArray("data")) {
                    JsonObject m = e.getAsJsonObject();
                    prefs.edit().putLong("lastId", m.get("id").getAsLong()).apply();
                    main.post(() -> listener.onMessage(m.get("title").getAsString(), m.get("content").getAsString()));
                }
            } catch (Exception e) {
                if (debug) {
                    Log.w("PushClient", "pull failed: " + e);
                }
            }
        }).start();
    }
}
