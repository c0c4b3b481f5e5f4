// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: an image by local path or URL.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
    public String imageUrl;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
