// Stand-in for the Facebook Android SDK 3.x Settings (short name cx): keeps the application id.
package com.facebook;

public final class cx {
    static String applicationId;

    /** setApplicationId */
    public static void a(String applicationId) {
        cx.applicationId = applicationId;
    }
}
