// Stand-in for the Meiqia customer-service SDK's entry (not the real SDK): it only says the chat was asked for.
package app.config.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Opens the customer-service chat: here a toast in its place.
 */
public class MeiqiaHelper {
    private static final MeiqiaHelper INSTANCE = new MeiqiaHelper();

    public static MeiqiaHelper getInstance() {
        return INSTANCE;
    }

    public void toMeiqia(Context context) {
        Toast.makeText(context, "在线客服", Toast.LENGTH_SHORT).show();
    }
}
