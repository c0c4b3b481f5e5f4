package com.renvozo.push.bean;

/**
 * 版本更新实体类, "updatedata" in the update JSON
 */
public class UpdateBean {
    public int id;
    public String version; // 版本号
    public int updatetype; // 1 首页弹窗
    public String title;
    public String subtitle;
    public String content;
    public String url; // APK 地址
}
