// Stand-in for the Baidu PCS SDK's simple response (see g): error code and message.
package com.a.b;

public class f {
    public int a;
    public String b;
}
