// Stand-in for the Facebook Android SDK 3.x FacebookRequestError: a Graph API error.
package com.facebook;

public class FacebookRequestError {
    private final int errorCode;
    private final int subErrorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, int subErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    /** getErrorMessage */
    public String e() {
        return errorMessage;
    }
}
