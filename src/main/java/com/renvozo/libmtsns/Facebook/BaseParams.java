package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.core.ShareParams;

class BaseParams extends ShareParams {

    public boolean autoLogin = true;
    public String content;

    public BaseParams() {
        // Subclasses start with showProgress off and autoLogin on.
        showProgress = false;
    }

    @Override
    protected int getType() {
        return 0;
    }
}
