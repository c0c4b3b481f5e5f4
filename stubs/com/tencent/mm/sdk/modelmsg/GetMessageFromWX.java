// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: the message given back when WeChat asked for one.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class GetMessageFromWX {
    public static class Resp extends BaseResp {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 3;
        }
    }
}
