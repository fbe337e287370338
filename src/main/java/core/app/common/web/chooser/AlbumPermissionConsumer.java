/*
 * Handles the album permission answer for a web fragment's file chooser: it either launches the
 * gallery picker or resolves the chooser with no file.
 */
package core.app.common.web.chooser;

import android.content.Intent;
import android.provider.MediaStore;

import com.boqin.qpermission.bean.PermissionResult;
import com.obdatix.common.ui.web.BaseWebViewFragment;

import io.reactivex.functions.Consumer;

/**
 * The album choice of the page's file chooser: with the permission, opens the picture picker
 * (the result comes as REQUEST_FILE_CHOOSER); without it, the page gets no file.
 */
public class AlbumPermissionConsumer implements Consumer<PermissionResult> {
    private final BaseWebViewFragment fragment;

    public AlbumPermissionConsumer(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(PermissionResult result) {
        if (!result.isGranted()) {
            // The chooser has to be answered on denial too, or the page's file input stays
            // waiting.
            AlbumPermissionErrorConsumer.answerNone(fragment);
            return;
        }
        // ACTION_PICK on external images lists gallery pictures, and the chosen URI comes back in
        // the fragment's activity result.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, BaseWebViewFragment.REQUEST_FILE_CHOOSER);
    }
}
