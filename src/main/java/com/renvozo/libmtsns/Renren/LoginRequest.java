package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Its action code is passed to notifyResult with every result the handler reports.
 */
public class LoginRequest extends ShareParams {
    public boolean retryOnFail     = false;
    public boolean cacheable       = true;
    public boolean autoCancel      = false;

    @Override
    public int getAction() {
        return 2003;
    }

}
