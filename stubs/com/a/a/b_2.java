// Stand-in for the Baidu OAuth SDK's sign-in result (see a_2): access token and user name.
package com.a.a;

public class b_2 {
    private final String accessToken;
    private final String userName;

    b_2(String accessToken, String userName) {
        this.accessToken = accessToken;
        this.userName = userName;
    }

    public String a() {
        return accessToken;
    }

    public String b() {
        return userName;
    }
}
