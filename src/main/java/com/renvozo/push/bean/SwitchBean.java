package com.renvozo.push.bean;

/**
 * 开关实体类
 */
public class SwitchBean {
    public String camera; // 相机
    public String comment; // 评论
    public String upload; // 上传
    public String compare; // 对比
    public String yindao_tips; // 	引导提示
    public String ad_sdk; //广告Sdk
}
