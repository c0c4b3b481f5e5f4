// Stand-in for the Weibo SDK's SsoHandler (a sign-in service, not rebuilt): it answers cancelled
// unless a test's or a try's own call to setToken has set the token it hands back.
package com.sina.weibo.sdk.a.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.a.c_2;

public class a_2 {
    private static Bundle answer;

    public a_2(Context context, com.sina.weibo.sdk.a.a_2 authInfo) {
    }

    /** Sets the sign-in answer; a null token makes sign-in answer cancelled again. */
    public static void setToken(String token, String expiresIn, String uid) {
        if (token == null) {
            answer = null;
            return;
        }
        answer = new Bundle();
        answer.putString("access_token", token);
        answer.putString("expires_in", expiresIn);
        answer.putString("uid", uid);
    }

    /** authorize */
    public void a(c_2 listener) {
        if (answer == null) {
            listener.a();
        } else {
            listener.a(new Bundle(answer));
        }
    }

    /** authorizeCallBack: the answer is given in authorize, no client activity returns here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
