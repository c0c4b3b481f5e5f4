package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class InviteParams extends ShareParams {



    /**
     * Each params class returns its own type code, and user info uses 6002.
     */
    @Override
    public int getAction() {
        return 6002;
    }

}
