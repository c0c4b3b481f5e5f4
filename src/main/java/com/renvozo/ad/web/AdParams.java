/*
 * Serializable ad web page parameters: URL, style (default 1) and channel (default SIXTH).
 */
package com.renvozo.ad.web;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * @Description:ad webview参数
 */
public class AdParams implements Serializable {
    /* 广告地址 */
    public String url;
    public int style = 1;
    /* 广告渠道 */
    public AdChannel channel = AdChannel.SIXTH;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // Lists only fields declared on the runtime class, each as name=value followed by two
            // spaces; a reflection failure makes toString return null.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field item : fields) {
                sb.append(item.getName()).append("=").append(item.get(this)).append("  ");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
