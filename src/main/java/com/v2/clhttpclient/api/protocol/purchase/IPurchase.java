package com.v2.clhttpclient.api.protocol.purchase;

public interface IPurchase {
}
