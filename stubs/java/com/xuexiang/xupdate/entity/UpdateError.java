// Stand-in for the XUpdate library's error type.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + "}";
    }
}
