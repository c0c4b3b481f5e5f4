package com.renvozo.libmtsns.framwork.result;

import android.content.Context;

import com.renvozo.libmtsns.ResourceStrings;

/**
 * A result code and its message. Codes: 0 ok, -1001 started, -1002 login again, -1003 login
 * first, -1004 bad parameters, -1005 network error, -1006 failed, -1007 timeout, -1008 cancelled,
 * -1009/-1010 show/hide progress, -1011 share failed, -1012 dialog done; a platform's own error
 * codes keep their value.
 */
public class ShareResult {

    private final int code;
    private final String message;

    public ShareResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The code with the library's message for it; with a null context the message is null.
     */
    public static ShareResult fromCode(Context context, int code) {
        int resId;
        switch (code) {
            case 0:
                resId = ResourceStrings.share_success;
                break;
            case -1001:
                resId = ResourceStrings.share_sending;
                break;
            case -1002:
                resId = ResourceStrings.login_again;
                break;
            case -1003:
                resId = ResourceStrings.login_first;
                break;
            case -1004:
                resId = ResourceStrings.share_error_params;
                break;
            case -1005:
                resId = ResourceStrings.share_error_connect;
                break;
            case -1006:
            case -1011:
                resId = ResourceStrings.share_fail;
                break;
            case -1007:
                resId = ResourceStrings.share_error_connect_server_timeout;
                break;
            case -1008:
                resId = ResourceStrings.share_cancel;
                break;
            case -1009:
                resId = ResourceStrings.share_processing;
                break;
            case -1010:
            case -1012:
                return new ShareResult(code, "");
            default:
                resId = ResourceStrings.share_error_unknow;
                break;
        }
        return new ShareResult(code, context == null ? null : context.getString(resId));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
