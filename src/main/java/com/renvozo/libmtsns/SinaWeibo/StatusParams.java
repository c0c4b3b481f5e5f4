package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

import java.util.List;

/**
 * A status with one local picture (localPicPath) or several (picPaths).
 */
public class StatusParams extends ShareParams {
    public String latitude;
    public String longitude;
    public String localPicPath;
    public List<String> picPaths;
    public boolean isAsync;

    @Override
    public int getAction() {
        return 1001;
    }
}
