// Stand-in for the Weibo SDK's VideoObject.
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
}
