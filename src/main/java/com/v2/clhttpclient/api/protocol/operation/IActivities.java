package com.v2.clhttpclient.api.protocol.operation;

public interface IActivities extends com.v2.clhttpclient.api.interfaces.IBaseConfig {
}
