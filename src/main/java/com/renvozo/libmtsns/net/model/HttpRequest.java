package com.renvozo.libmtsns.net.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One request: null params means GET, otherwise a POST form, multipart when a value is a File.
 */
public class HttpRequest {

    public String url;
    public HashMap<String, Object> params;

    public HttpRequest(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params == null || params instanceof HashMap ? (HashMap<String, Object>) params
                : new HashMap<String, Object>(params);
    }
}
