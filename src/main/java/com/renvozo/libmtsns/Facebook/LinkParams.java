/*
 * Link share fields (title, description, link, image URL) under action code 6011, with the
 * BaseParams defaults.
 */
package com.renvozo.libmtsns.Facebook;

public class LinkParams extends BaseParams {

    public String title;
    public String description;
    public String link;
    public String imageUrl;

    @Override
    public int getAction() {
        return 6011;
    }

}
