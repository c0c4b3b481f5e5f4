/*
 * Base for the link and multi-photo params: it defaults autoLogin to true, sets showProgress to
 * false and reports action code 0.
 */
package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

class BaseParams extends ShareParams {

    public boolean autoLogin = true;
    public String content;

    public BaseParams() {
        showProgress = false;
    }

    @Override
    public int getAction() {
        return 0;
    }
}
