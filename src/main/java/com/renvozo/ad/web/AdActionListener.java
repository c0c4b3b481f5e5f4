package com.renvozo.ad.web;

/**
 * @Title:广告回调接口
 */
public interface AdActionListener {

    /**
     * 结果回调
     * @param params 来源对象
     * @param url 广告url
     */
    void onResult(AdParams params, String url);


    /**
     * 请求回调
     * @param params 来源对象
     * @param url 广告url
     */
    void onAction(AdParams params, String url);
}
