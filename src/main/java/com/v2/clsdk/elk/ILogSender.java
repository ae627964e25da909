package com.v2.clsdk.elk;

/**
 * Sends one encoded log message; returns the transport's result (0 or more when sent).
 */
public interface ILogSender {
    int sendLog(byte[] buf);
}
