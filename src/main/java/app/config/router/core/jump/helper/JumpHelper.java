/*
 * Hands a jump entity to JumpManager with callbacks that ignore success, failure and finish. The
 * caller gets no word of how the jump went, and failure codes are dropped.
 */
package app.config.router.core.jump.helper;

import android.content.Context;

import com.obdatix.common.route.entity.JumpEntity;

import app.router.api.route.jump.JumpManager;

/**
 * Opens the landing page of an item's jump entity.
 */
public class JumpHelper {

    public static void jump(Context context, JumpEntity entity) {
        JumpManager.jump(context, entity, new JumpManager.JumpCallback() {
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
