/*
 * Handles the camera permission answer: it makes a cache file, exposes it through FileProvider and
 * launches the camera to write into it.
 */
package core.app.common.web.chooser;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.boqin.qpermission.bean.PermissionResult;
import com.obdatix.common.ui.web.BaseWebViewFragment;

import core.app.common.util.ImageFileUtils;
import io.reactivex.functions.Consumer;

/**
 * The camera choice of the page's file chooser: with the permission, takes a photo into a new
 * file (the result comes as REQUEST_TAKE_PHOTO); without it, the page gets no file.
 */
public class CameraPermissionConsumer implements Consumer<PermissionResult> {
    private final BaseWebViewFragment fragment;

    public CameraPermissionConsumer(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(PermissionResult result) {
        if (!result.isGranted()) {
            AlbumPermissionErrorConsumer.answerNone(fragment);
            return;
        }
        // The file is kept on the fragment because, with EXTRA_OUTPUT, the camera returns no image
        // data; the photo is only in this file.
        fragment.photoFile = ImageFileUtils.getImageFile(fragment.getActivity());
        // The authority "<package>.fileprovider" must match the provider declared in the manifest,
        // or getUriForFile throws.
        Uri output = FileProvider.getUriForFile(fragment.getActivity(),
                fragment.getActivity().getPackageName() + ".fileprovider", fragment.photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, BaseWebViewFragment.REQUEST_TAKE_PHOTO);
    }
}
