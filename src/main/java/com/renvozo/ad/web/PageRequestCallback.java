/*
 * Callback for the config request started by loadAdConfig. It records the request id on start so
 * that cancelling can act on it. Success and failure are posted with runOnUiThread, to
 * IndexParseTask and ErrorPageTask respectively, because both touch views.
 */
package com.renvozo.ad.web;

import com.renvozo.library.net.RequestCallback;

class PageRequestCallback extends RequestCallback<String> {
    final AdWebFragment fragment;

    PageRequestCallback(AdWebFragment adWebFragment) {
        fragment = adWebFragment;
    }

    @Override
    public void onStart(int id) {
        super.onStart(id);
        fragment.requestId = id;
    }

    @Override
    public void onFailure(int responseCode, int errorCode, Exception cause) {
        super.onFailure(responseCode, errorCode, cause);
        // getActivity() must be non-null when the response arrives.
        fragment.getActivity().runOnUiThread(new ErrorPageTask(this));
    }

    @Override
    public void onSuccess(int responseCode, String responseBody, String uri) {
        super.onSuccess(responseCode, responseBody, uri);
        fragment.getActivity().runOnUiThread(new IndexParseTask(this, responseBody));
    }
}
