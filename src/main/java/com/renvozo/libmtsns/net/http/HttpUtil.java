/*
 * Builds a form-encoded string from an ordered list of parameters, keeping their order.
 */
package com.renvozo.libmtsns.net.http;

import android.net.Uri;

import java.util.List;

public class HttpUtil {

    /**
     * "name=value&..." with both sides URL-encoded; a null value is sent empty.
     */
    public static String encodeParams(List<RequestParam> params) {
        StringBuilder sb = new StringBuilder();
        for (RequestParam param : params) {
            // The separator goes before every pair but the first; e.g. (a,"1"),(b,null) gives
            // "a=1&b=", and an empty list gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(param.name)).append('=').append(param.value == null ? "" : Uri.encode(param.value));
        }
        return sb.toString();
    }
}
