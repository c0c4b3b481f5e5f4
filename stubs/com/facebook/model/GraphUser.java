// Stand-in for the Facebook Android SDK 3.x GraphUser: the /me object the stand-in Session holds.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser {
    private final JSONObject json;

    public GraphUser(JSONObject json) {
        this.json = json;
    }

    /** getName */
    public String d() {
        return json.optString("name", null);
    }

    /** getInnerJSONObject */
    public JSONObject c() {
        return json;
    }
}
