/*
 * Drives the app's web activities in Robolectric tests and speaks to their page bridge from the
 * test side. open starts an activity with the page URL in the prdUrl extra and runs the main
 * looper; fragment takes the web fragment from the content container. post hands a message to the
 * JS interface as the page script would. lastMessage and reply read back the script native code
 * last evaluated in the web view, parse the JSON between its outer parentheses and check its
 * responseId.
 */
package testing;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.obdatix.offline.widget.EnhOfflineWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.lib.offline.web.OfflineWebViewClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages under Robolectric, and their JS bridge reached as the page's bridge script reaches it.
 */
public final class WebPages {

    public static <T extends BaseWebActivity> ActivityController<T> open(Class<T> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("prdUrl", url);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static BaseWebViewFragment fragment(FragmentActivity activity) {
        return (BaseWebViewFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Posts a message (JSON, ' for ") through the page's JS interface and runs the main looper. */
    public static void post(EnhOfflineWebView webView, String json) {
        Object bridge = shadowOf(webView).getJavascriptInterface(OfflineWebViewClient.JS_INTERFACE);
        ((OfflineWebViewClient.Transport) bridge).postMessage(json.replace('\'', '"'));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message native sent to the page. */
    public static JSONObject lastMessage(EnhOfflineWebView webView) throws JSONException {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // For a script such as cb({"responseId":"1"}), the text after the first '(' and before the
        // last ')' is parsed. A script with no parentheses makes substring throw.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    /** The reply to the page's call {@code callbackId}. */
    public static JSONObject reply(EnhOfflineWebView webView, String callbackId) throws JSONException {
        JSONObject message = lastMessage(webView);
        if (!callbackId.equals(message.getString("responseId"))) {
            throw new AssertionError("no reply to " + callbackId + ": " + message);
        }
        // responseData is read as text and then parsed again as its own object.
        return new JSONObject(message.getString("responseData"));
    }
}
