package com.v2.clhttpclient.api.protocol.account;

public interface IAccount {
}
