package app.config.common.jump;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import app.router.api.route.jump.JumpManager;
import app.router.api.route.jump.RouteManager;

/**
 * Performs a jump pushed to the app (from a push message or the launch extras): a jump entity as
 * JSON, opened from the top page.
 */
public class JumpHandler {
    public static final JumpHandler instance = new JumpHandler();

    public void pushJumpHandle(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        BaseJumpEntity entity = new Gson().fromJson(extra, BaseJumpEntity.class);
        JumpManager.jump(RouteManager.getInstance().getTopContext(), entity, new JumpManager.JumpCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int error) {
            }

            @Override
            public void onFinish() {
            }
        }, -1, null);
    }
}
