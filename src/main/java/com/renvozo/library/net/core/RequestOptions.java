/*
 * Holds the HTTP method that NetEngine.fetch sets on the connection.
 */
package com.renvozo.library.net.core;

/**
 * 请求选项：请求方法（GET/POST）
 */
public class RequestOptions {
	public String method = "GET";
}
