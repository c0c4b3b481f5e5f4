/*
 * Abstract base for the activity the Weixin SDK opens with requests and responses: onCreate builds
 * an IWXAPI from the app key in PlatformWeixinConfig and hands the launching intent to
 * handleIntent, which calls back onReq or onResp. Subclasses supply handleRequest and
 * handleResponse, after which the activity finishes. A response is also rebroadcast inside the
 * app's own package for WeixinResultReceiver.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SnsUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class WeixinEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	protected abstract void handleRequest(BaseReq req);
	
	protected abstract void handleResponse(BaseResp resp);

	@Override
	public void onReq(BaseReq req) {
		Logger.info("WXBaseEntryActivity onReq");
		handleRequest(req);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.info("WXBaseEntryActivity onResp");
		handleResponse(resp);
		
		// setPackage keeps the broadcast inside this app; the extra keys, including "transation",
		// must match the ones WeixinResultReceiver reads.
		Intent intent = new Intent("com.renvozo.libmtsns.Weixin.MessageFilter");
		intent.setPackage(getPackageName());
		intent.putExtra("errCode", resp.errCode);
		intent.putExtra("transation", resp.transaction);
		intent.putExtra("package", SnsUtils.getPackageName(WeixinEntryActivity.this));
		// 授权响应携带授权码
		if(resp.getType() == 1) {
			// The cast depends on every type-1 response being a SendAuth.Resp.
			intent.putExtra("authCode", ((SendAuth.Resp)resp).code);
		}
		sendBroadcast(intent);
		
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("WXBaseEntryActivity onCreate");
		super.onCreate(savedInstanceState);
		
		// 使用空布局作为内容视图
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);
		
		PlatformWeixinConfig config = (PlatformWeixinConfig) PlatformManager.getPlatformConfig((Context) this, PlatformWeixin.class);
		api = WXAPIFactory.createWXAPI(this, config.getAppKey(),
				false);

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.info("WXBaseEntryActivity onNewIntent");
		
		// setIntent keeps getIntent in step with the intent just handled; api is already set
		// because onCreate ran first.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
}
