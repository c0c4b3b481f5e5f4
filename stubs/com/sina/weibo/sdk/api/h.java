// Stand-in for the Weibo SDK's WeiboMultiMessage: a text, b image, c media.
package com.sina.weibo.sdk.api;

public class h {
    public TextObject a;
    public ImageObject b;
    public BaseMediaObject c;
}
