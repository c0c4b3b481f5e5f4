/*
 * Result of one execute call: status code, body text (empty by default) and any exception.
 */
package com.renvozo.libmtsns.http;

class HttpResponseHolder {
    public String body;
    public Exception exception;
    public int statusCode;
    final HttpExecutor owner;

    HttpResponseHolder(HttpExecutor owner) {
        this.owner = owner;
        body = "";
    }
}
