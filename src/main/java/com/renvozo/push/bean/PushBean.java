package com.renvozo.push.bean;

import java.util.List;

/**
 * 一条推送消息, an element of "pushdata" in the update JSON
 */
public class PushBean {
    public int id;
    public String title;
    public String subtitle;
    public String content;
    public List<String> button; // 按钮文字
    public int open_type; // 1 内部网页, 2 浏览器, 3 下载
    public String url;
    public String appname; // 下载应用的包名
    public int vertype; // 1 大于, 2 小于
    public String version;
    public int ostype;
    public String osversion;
    public int devicetype; // 1 支持, 2 排除
    public List<String> device;
}
