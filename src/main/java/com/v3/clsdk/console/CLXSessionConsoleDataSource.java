package com.v3.clsdk.console;

/**
 * Whose credentials the camera sessions log in with.
 */
public interface CLXSessionConsoleDataSource {
    String getUnifiledId();

    String getAccount();

    String getPassword();

    String getToken();
}
