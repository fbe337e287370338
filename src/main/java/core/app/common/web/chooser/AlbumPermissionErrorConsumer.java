/*
 * Resolves the web file chooser with no file when permission handling errors. answerNone is shared
 * by all the chooser consumers.
 */
package core.app.common.web.chooser;

import com.obdatix.common.ui.web.BaseWebViewFragment;

import io.reactivex.functions.Consumer;

/**
 * A failed album permission request: the page's file chooser gets no file.
 */
public class AlbumPermissionErrorConsumer implements Consumer<Throwable> {
    private final BaseWebViewFragment fragment;

    public AlbumPermissionErrorConsumer(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        answerNone(fragment);
    }

    /** Answers the pending chooser with no file, once. */
    static void answerNone(BaseWebViewFragment fragment) {
        if (fragment.fileCallbackLollipop != null) {
            fragment.fileCallbackLollipop.onReceiveValue(null);
            // Clearing the callback turns later calls into no-ops, so a chooser is answered at
            // most once, even if both a denial and an error arrive.
            fragment.fileCallbackLollipop = null;
        }
    }
}
