// Stand-in for the Baidu OAuth Android SDK's BaiduOAuth (vendor jar served nowhere), under the
// short name the app calls. No sign-in service is rebuilt: the sign-in answers cancelled unless a
// test's or a try's own call to signIn has set the token and user it returns.
package com.a.a;

import android.app.Activity;

public class a_2 {
    private static b_2 signedIn;

    /** Sets the token and user the next sign-ins return; null token answers cancelled again. */
    public static void signIn(String accessToken, String userName) {
        signedIn = accessToken == null ? null : new b_2(accessToken, userName);
    }

    /** Whether accessToken is the one the stand-in hands out; the storage part checks it. */
    public static boolean issued(String accessToken) {
        return signedIn != null && signedIn.a().equals(accessToken);
    }

    /** startOAuth: answers at once through the listener. */
    public void a(Activity activity, String apiKey, String[] scopes, c_2 listener) {
        if (signedIn == null) {
            listener.a();
        } else {
            listener.a(signedIn);
        }
    }
}
