/*
 * Three callbacks for one config-center request, with completion declared apart from success and
 * error.
 */
package app.config.callback;

import androidx.annotation.NonNull;

/**
 * Hears a config-center request: the config's text, or an error; then the end.
 */
public interface ConfigCallback {
    void onSuccess(@NonNull String data);

    void onError();

    void onComplete();
}
