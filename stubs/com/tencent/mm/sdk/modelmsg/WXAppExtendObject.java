// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: a file with extra info for the app.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String filePath;
    public String extInfo;
}
