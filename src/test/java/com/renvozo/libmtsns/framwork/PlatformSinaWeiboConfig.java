package com.renvozo.libmtsns.framwork;

import com.renvozo.libmtsns.framwork.platform.PlatformConfig;

/**
 * Test config with the setter types that the platforms' configs use.
 */
public class PlatformSinaWeiboConfig extends PlatformConfig {

    String rediretUrl;
    long userInterval;

    public void setRediretUrl(String rediretUrl) {
        this.rediretUrl = rediretUrl;
    }

    public void setUserInterval(long userInterval) {
        this.userInterval = userInterval;
    }
}
