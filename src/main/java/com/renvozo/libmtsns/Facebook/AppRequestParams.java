/*
 * Holds the message, image URL, title and link for an app request, identified by action code 6003.
 */
package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class AppRequestParams extends ShareParams{

    public String message;
    public String imageUrl;
    public String title;
    public String link;

    @Override
    public int getAction() {
        return 6003;
    }

}
