package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.core.ShareParams;

public class InviteParams extends ShareParams {



    /**
     * Each params class returns its own type code, and invites use 6002.
     */
    @Override
    protected int getType() {
        return 6002;
    }

}
