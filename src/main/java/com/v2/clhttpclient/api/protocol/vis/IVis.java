package com.v2.clhttpclient.api.protocol.vis;

public interface IVis {
}
