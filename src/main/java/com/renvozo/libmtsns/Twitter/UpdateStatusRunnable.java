/*
 * Carries one status update and its request onto a worker thread, where it calls
 * PlatformTwitter.updateStatus. That method decides whether this post still gets to report a
 * result.
 */
package com.renvozo.libmtsns.Twitter;

import twitter4j.StatusUpdate;

class UpdateStatusRunnable implements Runnable {
	final PlatformTwitter platform;
	private final StatusUpdate update;
	private final ImageShareRequest shareRequest;

	UpdateStatusRunnable(PlatformTwitter platform, StatusUpdate update, ImageShareRequest shareRequest) {
		this.platform = platform;
		this.update = update;
		this.shareRequest = shareRequest;
	}

	@Override
	public void run() {
		platform.updateStatus(update, shareRequest);
	}

}
