/*
 * Checks a jump entity's jumpKey, then builds an ARouter postcard from the caller's extras plus
 * the entity's JSON-encoded parameters and navigates, reporting the outcome through JumpCallback.
 * Every path ends in onFailed or onSuccess, always followed by onFinish, so callers can put their
 * cleanup in onFinish. A non-Activity context or a negative requestCode starts the page without
 * asking for a result.
 */
package app.router.api.route.jump;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;

import java.util.List;

/**
 * Jumps to the landing page of a jump entity: the route its jumpKey names, with its parameters as
 * extras.
 */
public class JumpManager {
    /** The jumpKey has no landing page. */
    public static final int ERROR_NO_PAGE = -2;
    /**
     * The route exists, but navigation was interrupted, for example by an interceptor.
     */
    public static final int ERROR_FAILED = -1;

    public interface JumpCallback {
        void onSuccess();

        void onFailed(int error);

        void onFinish();
    }

    public static void jump(Context context, BaseJumpEntity entity, JumpCallback callback, int requestCode, Bundle extras) {
        // Only absolute paths count: a null entity, an empty key, or a key such as main/home
        // without a leading slash fails at once with ERROR_NO_PAGE.
        if (entity == null || TextUtils.isEmpty(entity.jumpKey) || !entity.jumpKey.startsWith("/")) {
            callback.onFailed(ERROR_NO_PAGE);
            callback.onFinish();
            return;
        }
        Postcard postcard = ARouter.getInstance().build(entity.jumpKey).with(extras);
        if (!TextUtils.isEmpty(entity.param)) {
            // param holds a JSON list of JumpParamEntity, and each entry becomes a string extra.
            // They are added after the caller's extras, so on a name clash the parameter's value
            // wins.
            List<JumpParamEntity> params = new Gson().fromJson(entity.param, new TypeToken<List<JumpParamEntity>>() {
            }.getType());
            for (JumpParamEntity p : params) {
                postcard.withString(p.key, p.value);
            }
        }
        NavCallback navCallback = new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                // No route is registered for the path.
                callback.onFailed(ERROR_NO_PAGE);
                callback.onFinish();
            }

            @Override
            public void onArrival(Postcard postcard) {
                callback.onSuccess();
                callback.onFinish();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                callback.onFailed(ERROR_FAILED);
                callback.onFinish();
            }
        };
        // A result needs both an Activity and a non-negative code; with requestCode -1 or an
        // Application context, the page opens without a result.
        if (context instanceof Activity && requestCode >= 0) {
            postcard.navigation((Activity) context, requestCode, navCallback);
        } else {
            postcard.navigation(context, navCallback);
        }
    }
}
