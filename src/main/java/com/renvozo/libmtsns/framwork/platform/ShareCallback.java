package com.renvozo.libmtsns.framwork.platform;

/**
 * Handed to a platform's login hook; onSuccess means the login is done and the work may go on.
 */
public abstract class ShareCallback {

    public abstract void onSuccess();
}
