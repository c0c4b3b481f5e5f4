/*
 * Hook that AdChromeClient calls to show a file picker for a page's upload request.
 */
package com.renvozo.ad.web;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface FileChooserHandler {
    void showFileChooser(ValueCallback<Uri> valuecallback);
}
