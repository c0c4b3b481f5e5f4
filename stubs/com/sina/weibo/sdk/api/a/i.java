// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest: a transaction, b message.
package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.h;

public class i {
    public String a;
    public h b;
}
