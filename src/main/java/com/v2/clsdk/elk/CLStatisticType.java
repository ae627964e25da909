package com.v2.clsdk.elk;

/**
 * Kinds of statistics logs.
 */
public enum CLStatisticType {
    PROTOBUF
}
