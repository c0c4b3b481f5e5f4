package com.renvozo.library.net.core;

/**
 * Timeouts in milliseconds for every connection the engine opens. NetClient sets them before each
 * request.
 */
public class NetConfig {
	public static int connectTimeout = 15000;
	public static int readTimeout = 30000;
}
