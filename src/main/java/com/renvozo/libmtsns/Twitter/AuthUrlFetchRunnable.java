/*
 * Runs off the UI thread to fetch the Twitter authorization URL. It then posts AuthUrlOpenRunnable
 * to the activity's UI thread, but only if the platform's context is still valid.
 */
package com.renvozo.libmtsns.Twitter;

class AuthUrlFetchRunnable implements Runnable {
	final PlatformTwitter platform;
	
	AuthUrlFetchRunnable(PlatformTwitter platform) {
		this.platform = platform;
	}

	@Override
	public void run() {
		String authUrl = platform.requestAuthUrl();
		if(platform.isContextValid())
			platform.getActivity().runOnUiThread(new AuthUrlOpenRunnable(this, authUrl));
	}

}
