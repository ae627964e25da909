package com.v2.clsdk.common.observer;

public interface CommCallBack {
}
