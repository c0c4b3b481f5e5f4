/*
 * Action 2002 parameters; by default the call is synchronous, checkLately is on and forceRefresh
 * is off.
 */
package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class ShareRequest extends ShareParams {

    public boolean async          = false;
    public boolean checkLately    = true;
    public boolean forceRefresh   = false;

    @Override
    public int getAction() {
        return 2002;
    }

}
