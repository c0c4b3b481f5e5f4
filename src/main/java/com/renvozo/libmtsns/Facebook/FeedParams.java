package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.core.ShareParams;

public class FeedParams extends ShareParams{

    public String description;
    public String title;
    public String imageUrl;
    public String caption;
    public String link;

    /**
     * Fields start null, and getType always returns 6004 for feeds.
     */
    @Override
    protected int getType() {
        return 6004;
    }

}
