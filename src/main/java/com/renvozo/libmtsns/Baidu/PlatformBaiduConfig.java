/*
 * Holds the Baidu upload settings that PlatformBaidu.uploadFile reads: the root path placed after
 * /apps in the target path, and the file-name prefix, which stays MTXX until a setter replaces it.
 */
package com.renvozo.libmtsns.Baidu;

import com.renvozo.libmtsns.framwork.platform.PlatformConfig;

public class PlatformBaiduConfig extends PlatformConfig {
    private String RootPath;
    private String UpLoadFileNamePrefix = "MTXX";

    public String getRootPath() {
        return RootPath;
    }

    public String getUpLoadFileNamePrefix() {
        return UpLoadFileNamePrefix;
    }

    public void setRootPath(String rootPath) {
        RootPath = rootPath;
    }

    public void setUpLoadFileNamePrefix(String upLoadFileNamePrefix) {
        UpLoadFileNamePrefix = upLoadFileNamePrefix;
    }
}
