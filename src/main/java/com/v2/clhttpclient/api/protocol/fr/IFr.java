package com.v2.clhttpclient.api.protocol.fr;

public interface IFr {
}
