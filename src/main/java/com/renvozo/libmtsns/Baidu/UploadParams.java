/*
 * Upload request for PlatformBaidu whose action code 8001 tags every result and progress update,
 * with direct choosing the synchronous path.
 */
package com.renvozo.libmtsns.Baidu;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class UploadParams extends ShareParams {
    public boolean direct = false;

    @Override
    public int getAction() {
        return 8001;
    }
}
