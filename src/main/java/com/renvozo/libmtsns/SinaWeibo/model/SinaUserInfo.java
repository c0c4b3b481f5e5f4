package com.renvozo.libmtsns.SinaWeibo.model;

/**
 * The signed-in user as users/show returns it.
 */
public class SinaUserInfo {
    public String id;
    public String screenName;
    public String profileImageUrl;
    public String rawJson;
}
