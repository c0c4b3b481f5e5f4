package com.renvozo.gxdjm.wxapi;

import com.renvozo.libmtsns.Weixin.WeixinEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Entry activity for WeChat callbacks; requests and responses are ignored here.
 */
public class WXEntryActivity extends WeixinEntryActivity {

	/**
	 * Both bodies are empty, so nothing is done with any request or response.
	 */
	@Override
	protected void handleRequest(BaseReq req) {

	}

	@Override
	protected void handleResponse(BaseResp resp) {

	}
}
