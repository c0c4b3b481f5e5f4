// Stand-in for the Weibo SDK's AuthInfo: the app key, redirect URL and scope of a sign-in.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
    public a_2(Context context, String appKey, String redirectUrl, String scope) {
    }
}
