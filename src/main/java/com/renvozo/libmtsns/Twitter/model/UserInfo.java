/*
 * Plain data holder for a user profile, filled from JSON by SessionStore.parseUserInfo.
 */
package com.renvozo.libmtsns.Twitter.model;

public class UserInfo {
    public long userId;
    public String name;
    public String screenName;
    public String profileImageUrl;
    public String description;
}
