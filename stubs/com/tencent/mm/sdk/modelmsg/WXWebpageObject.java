// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: a web page link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
