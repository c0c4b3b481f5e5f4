// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: an emoji by local path.
package com.tencent.mm.sdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}
