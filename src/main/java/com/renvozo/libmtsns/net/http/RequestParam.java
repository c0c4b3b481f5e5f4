/*
 * An immutable name and value pair for HttpUtil.encodeParams.
 */
package com.renvozo.libmtsns.net.http;

public class RequestParam {

    public final String name;
    public final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
