package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class FeedParams extends ShareParams{

    public String description;
    public String title;
    public String imageUrl;
    public String caption;
    public String link;

    /**
     * Fields start null, and getAction always returns 6004 for feeds.
     */
    @Override
    public int getAction() {
        return 6004;
    }

}
