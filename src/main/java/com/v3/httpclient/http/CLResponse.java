/*
 * Holds a request outcome as an sdkCode, compared against the constants below, plus a separate
 * code and message. toString prints all three in one bracketed line.
 */
package com.v3.httpclient.http;

public class CLResponse {
    /**
     * Starts at ERROR_CODE_UNKNOWN (-1), so a response whose sdkCode was never set reads as
     * unknown rather than as success (0).
     */
    public int sdkCode = ERROR_CODE_UNKNOWN;
    public int code;
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }

    @Override
    public String toString() {
        return String.format("[sdkCode=[%s], code=%d, message=%s]",sdkCode, code, message);
    }

    /**
     * Only ERROR_CODE_SUCCESS is zero; every other constant here is negative, so sdkCode < 0
     * covers all of them.
     */
    public static final int ERROR_CODE_UNKNOWN = -1;
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_EXCEPTION = -9999;
    public static final int ErrorNullPointer = -10000;

    public static final int ErrorTimedOut = -1001;
    public static final int ErrorUnsupportedURL = -1002;
    public static final int ErrorCannotConnectToHost = -1004;
    public static final int ErrorDNSLookupFailed = -1006;
    public static final int NotConnectedToInternet = -1009;
    public static final int ErrorSecureConnectionFailed = -1200;
}
