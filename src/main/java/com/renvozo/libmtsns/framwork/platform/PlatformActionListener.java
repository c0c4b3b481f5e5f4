package com.renvozo.libmtsns.framwork.platform;

import com.renvozo.libmtsns.framwork.result.ShareResult;

/**
 * Receives each status of a platform: the action code, its result and any extras (user info,
 * progress, lists).
 */
public abstract class PlatformActionListener {

    public abstract void onStatus(BasePlatform platform, int action, ShareResult result, Object... args);
}
