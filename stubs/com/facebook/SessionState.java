// Stand-in for the Facebook Android SDK 3.x SessionState: the states the stand-in Session takes.
package com.facebook;

public enum SessionState {
    OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
