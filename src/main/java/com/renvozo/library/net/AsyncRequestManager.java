package com.renvozo.library.net;

/**
 * The manager DownloadFactory picks for RequestMethod.post.
 */
public class AsyncRequestManager extends AbstractRequestManager {
}
