/*
 * Drives the Tumblr login WebView: it shows a progress dialog while pages load, turns load errors
 * into toasts and routes every navigation. A URL matching the activity's redirect URL is not
 * loaded; it ends the login through the activity, either as a callback with a verifier or as a
 * cancel. Every other URL is loaded in the same WebView. Dialog calls are guarded by the activity
 * still being active.
 */
package com.renvozo.libmtsns.Tumblr.login;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.dialog.ToastUtil;
import com.renvozo.libmtsns.framwork.util.Logger;

class OAuthWebViewClient extends WebViewClient {
	final OAuthWebActivity activity;
	/**
	 * Only the latest dialog is kept; onPageStarted replaces it only when it is null or not
	 * showing.
	 */
	private ProgressDialog progressDialog;
	
	OAuthWebViewClient(OAuthWebActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * isActive is checked first, so dismiss is never called on a finishing activity.
	 */
	private void dismissProgress() {
		if (activity.isActive() && progressDialog!=null && progressDialog.isShowing()) 
			progressDialog.dismiss();
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.log("onPageFinished "+url);
		dismissProgress();
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.log("onPageStarted "+url);
		// Redirect chains start several pages in a row; the isShowing check keeps dialogs from
		// stacking up.
		if(activity.isActive() && (progressDialog==null || !progressDialog.isShowing())) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(activity.getString(ResourceStrings.sns_loadWebPage));
			progressDialog.setMessage(activity.getString(ResourceStrings.sns_waitamoment));
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.log("WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl + " description=" + description);
		view.clearView();
		// Unsupported-scheme errors show no toast. Connection errors show the check-network hint,
		// and every other error shows the try-again hint.
		if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) return;
		
		if (errorCode == WebViewClient.ERROR_CONNECT)
			ToastUtil.showText(activity.getString(ResourceStrings.sns_loginFailed_checkNetwork));
		else
			ToastUtil.showText(activity.getString(ResourceStrings.sns_loginFailed_tryAgain));	
		
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.isRedirectUrl(url)) {
			// The redirect ends this screen, so its progress dialog closes while it still can.
			dismissProgress();
			if(activity.containsOAuthVerifier(url)) {
				activity.handleCallback(url);
			} else
				activity.cancelAuth();
		}else{
			// Loading the URL here and returning true keeps every non-redirect navigation inside
			// this WebView.
			view.loadUrl(url);
		}
		return true;
	}
}
