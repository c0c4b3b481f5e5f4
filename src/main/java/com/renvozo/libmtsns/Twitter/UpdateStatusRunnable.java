package com.renvozo.libmtsns.Twitter;

/**
 * Runs updateStatus on the worker thread started by shareImage, so its callbacks come from that
 * thread.
 */
class UpdateStatusRunnable implements Runnable {
	final PlatformTwitter platform;
	private final b.e update;
	private final ImageShareRequest shareRequest;

	UpdateStatusRunnable(PlatformTwitter platform, b.e update, ImageShareRequest shareRequest) {
		this.platform = platform;
		this.update = update;
		this.shareRequest = shareRequest;
	}

	@Override
	public void run() {
		platform.updateStatus(update, shareRequest);
	}

}
