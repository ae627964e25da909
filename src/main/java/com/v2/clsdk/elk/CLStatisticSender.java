package com.v2.clsdk.elk;

/**
 * The sender CLStatistic hands to the log queue.
 */
public interface CLStatisticSender extends ILogSender {
}
