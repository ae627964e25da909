package com.v2.clhttpclient.api.protocol.hemu;

public interface IHemuApi {
}
