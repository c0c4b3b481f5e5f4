package com.renvozo.libmtsns.Facebook.model;

/**
 * A Facebook user's profile as FacebookUserCache parses it from the /me JSON.
 */
public class FacebookUserInfo {
    public String id;
    public String name;
    public String gender;
    public String link;
    public String locationId;
    public String city;
    public String province;
}
