package com.v2.clhttpclient.api.protocol.operation;

public interface IOperation extends IAds, IActivities {
}
