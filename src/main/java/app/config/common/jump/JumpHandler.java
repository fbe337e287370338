/*
 * Decodes a pushed JSON extra into a JumpEntity and hands it to JumpHelper along with the router's
 * top context; callers share the single static instance.
 */
package app.config.common.jump;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdatix.common.route.entity.JumpEntity;

import app.config.router.core.jump.helper.JumpHelper;
import app.router.api.route.jump.RouteManager;

/**
 * Performs a jump pushed to the app (from a push message or the launch extras): a jump entity as
 * JSON, opened from the top page.
 */
public class JumpHandler {
    public static final JumpHandler instance = new JumpHandler();

    public void pushJumpHandle(String extra) {
        // A null or empty extra returns early, so a push without a target opens nothing.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        // Builds a new Gson on each call; malformed JSON throws JsonSyntaxException to the caller.
        JumpHelper.jump(RouteManager.getInstance().getTopContext(), new Gson().fromJson(extra, JumpEntity.class));
    }
}
