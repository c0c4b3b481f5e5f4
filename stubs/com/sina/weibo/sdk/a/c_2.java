// Stand-in for the Weibo SDK's WeiboAuthListener.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {
    /** onComplete */
    void a(Bundle values);

    /** onCancel */
    void a();

    /** onWeiboException */
    void a(com.sina.weibo.sdk.b.c_2 e);
}
