// Stand-in for the Facebook Android SDK 3.x SessionLoginBehavior.
package com.facebook;

public enum SessionLoginBehavior {
    SSO_ONLY, SUPPRESS_SSO
}
