/*
 * Answers a page's file-upload request with a chooser: an image GET_CONTENT picker as the main
 * option and a camera capture as an extra one. The result comes back in
 * AdWebFragment.onActivityResult under request code 10001.
 */
package com.renvozo.ad.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

class FileChooserListener implements FileChooserHandler {
    final AdWebFragment fragment;

    FileChooserListener(AdWebFragment adWebFragment) {
        fragment = adWebFragment;
    }

    @Override
    public void showFileChooser(ValueCallback<Uri> uploadFile) {
        fragment.fileCallback = uploadFile;
        // Clearing the old path before createCameraIntent sets a new one means a photo from an
        // earlier pick cannot be returned by mistake.
        fragment.cameraImagePath = null;
        Intent chooserIntent = AdWebFragment.callCreateChooserIntent(fragment, new Intent[]{fragment.createCameraIntent()});
        chooserIntent.putExtra(Intent.EXTRA_INTENT, AdWebFragment.callCreateFileChooserIntent(fragment, ("image/*")));
        fragment.startActivityForResult(chooserIntent, 10001);
    }
}
