// Stand-in for the Weibo SDK's WeiboException.
package com.sina.weibo.sdk.b;

public class c_2 extends RuntimeException {
}
