package com.renvozo.share.command;

public class ShareInfo {

    /**
     * weixin:微信 weixincircle:微信朋友圈 sina:新浪微博 qq:QQ好友 qqzone:QQ空间 qqweibo:腾讯微博 renren:人人网
     */
    public String type;
    
    /**
     * 内容
     */
    public String content;

    /**
     * 图片
     */
    public String imagePath = ShareResultCommand.getSharePath();

    /**
     * 链接地址
     */
    public String linkUrl = null;
    
    /**
     * 远程图片
     */
    public String imageUrl = null;
    
    public boolean enabled = false;
}
