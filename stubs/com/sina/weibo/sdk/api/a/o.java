// Stand-in for the Weibo SDK's WeiboShareSDK factory.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class o {
    /** createWeiboAPI */
    public static g a(Context context, String appKey) {
        return new g(context);
    }
}
