package com.v2.clhttpclient.api.protocol.device;

public interface IDevice extends IBinder {
}
