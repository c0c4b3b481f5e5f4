// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves and which fronts a
// sign-in service. Its api says a WeChat client with timeline support is there, keeps in SENT every
// request and response it is given and answers true. handleIntent plays WeChat's reply: an intent
// with an int extra "errCode" (and optional "transaction", and "code" for a sign-in answer) becomes
// the response handed to the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final List<Object> SENT = new ArrayList<Object>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public int getWXAppSupportAPI() {
                return 0x21020001;
            }

            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                return true;
            }

            public boolean sendResp(BaseResp resp) {
                SENT.add(resp);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("errCode")) {
                    return false;
                }
                BaseResp resp;
                String code = intent.getStringExtra("code");
                if (code != null) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = code;
                    resp = auth;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.transaction = intent.getStringExtra("transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
