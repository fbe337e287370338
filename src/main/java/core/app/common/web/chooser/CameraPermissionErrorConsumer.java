/*
 * On a camera permission error, answers the web file chooser with no file through the shared
 * answerNone, so the page is not left waiting.
 */
package core.app.common.web.chooser;

import com.obdatix.common.ui.web.BaseWebViewFragment;

import io.reactivex.functions.Consumer;

/**
 * A failed camera permission request: the page's file chooser gets no file.
 */
public class CameraPermissionErrorConsumer implements Consumer<Throwable> {
    private final BaseWebViewFragment fragment;

    public CameraPermissionErrorConsumer(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        AlbumPermissionErrorConsumer.answerNone(fragment);
    }
}
