/*
 * Selects the manager in DownloadFactory: post gets the async manager, get the sync one.
 */
package com.renvozo.library.net;

/**
 * 请求方法枚举变量
 */
public enum RequestMethod {
    get, post
}
