package com.v2.clhttpclient.api.protocol.device;

public interface IBinder {
}
