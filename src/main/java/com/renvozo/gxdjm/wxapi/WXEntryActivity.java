package com.renvozo.gxdjm.wxapi;

import com.renvozo.libmtsns.Weixin.WeixinEntryActivity;
import com.tencent.mm.sdk.d.a_2;
import com.tencent.mm.sdk.d.b_2;

/**
 * Entry activity for WeChat callbacks; requests and responses are ignored here.
 */
public class WXEntryActivity extends WeixinEntryActivity {

	/**
	 * Both bodies are empty, so nothing is done with any request or response.
	 */
	@Override
	protected void handleRequest(a_2 req) {

	}

	@Override
	protected void handleResponse(b_2 resp) {

	}
}
