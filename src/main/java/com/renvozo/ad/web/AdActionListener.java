package com.renvozo.ad.web;

/**
 * @Title:广告回调接口
 */
public interface AdActionListener {

    /**
     * 结果回调
     * @param obj 来源对象
     * @param url 广告url
     */
    void onResult(AdParams obj, String url);


    /**
     * 请求回调
     * @param obj 来源对象
     * @param url 广告url
     */
    void onAction(AdParams obj, String url);
}
