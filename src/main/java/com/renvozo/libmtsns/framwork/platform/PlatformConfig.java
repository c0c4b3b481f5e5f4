package com.renvozo.libmtsns.framwork.platform;

/**
 * A platform's settings, filled by PlatformManager from assets/sns_config.properties: each key
 * "Platform<X>.<Name>" goes to the config's set<Name>.
 */
public class PlatformConfig {

    private String AppKey;

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }
}
