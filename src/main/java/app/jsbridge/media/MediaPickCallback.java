/*
 * In MediaPicker exactly one of these methods runs per pick. cancel's reason, unlike the others,
 * is not marked non-null.
 */
package app.jsbridge.media;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The outcome of a {@link MediaPicker} call: the local paths of the files, an error, or a cancel.
 */
public interface MediaPickCallback {
    void success(@NonNull List<String> paths);

    void error(@NonNull String reason);

    void cancel(String reason);
}
