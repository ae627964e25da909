/*
 * Checked exception that carries only a message.
 */
package com.v2.clsdk.common.utils;

public class UtilException extends Exception {
    public UtilException(String message) {
        super(message);
    }

    public static final long serialVersionUID = 1L;

}
