package com.renvozo.gxdjm.config;

/**
 * 配置文件读取类单例持有类
 * 
 */
class AppConfigHolder {

    /**
     * 单例
     */
    final static AppConfig instance = new AppConfig();

}
