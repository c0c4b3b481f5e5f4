/*
 * Keeps the service's client list. what 1 adds the sender's replyTo messenger, what 2 removes it,
 * and other codes go to Handler's default handling.
 */
package com.renvozo.library.net;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
		final DownloadService service;

		ServiceHandler(DownloadService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 注册客户端
				service.clients.add(msg.replyTo);
				break;
			case 2:// 注销客户端
				service.clients.remove(msg.replyTo);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}
