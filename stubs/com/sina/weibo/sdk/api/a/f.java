// Stand-in for the Weibo SDK's IWeiboHandler.Response.
package com.sina.weibo.sdk.api.a;

public interface f {
    /** onResponse */
    void a(c_2 baseResponse);
}
