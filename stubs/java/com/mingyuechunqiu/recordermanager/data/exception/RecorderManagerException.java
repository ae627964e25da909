// Stand-in for the video recorder library's error (not served by the registries).
package com.mingyuechunqiu.recordermanager.data.exception;

public class RecorderManagerException extends Exception {
    public RecorderManagerException(String message) {
        super(message);
    }
}
