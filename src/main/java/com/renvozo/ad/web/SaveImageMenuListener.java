/*
 * Context-menu handler for long-pressed images. It downloads the image URL through the fragment's
 * DownloadManager path into the Camera directory.
 */
package com.renvozo.ad.web;

import android.view.MenuItem;

/**
 * Listener for context menu save image in gallery.
 *
 */
class SaveImageMenuListener implements MenuItem.OnMenuItemClickListener {
    final AdWebFragment fragment;
    private final String imageUrl;

    SaveImageMenuListener(AdWebFragment adWebFragment, String url) {
        fragment = adWebFragment;
        imageUrl = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AdWebFragment.callStartDownload(fragment, imageUrl);
        // Returning true marks the click as handled.
        return true;
    }
}
