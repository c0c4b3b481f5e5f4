package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Its action code is passed to notifyResult with every result the handler reports.
 */
public class LoginRequest extends ShareParams {
    public boolean async           = false;
    public boolean checkLately     = true;
    public boolean forceRefresh    = false;

    @Override
    public int getAction() {
        return 2003;
    }

}
