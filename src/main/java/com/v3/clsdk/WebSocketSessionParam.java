package com.v3.clsdk;

public class WebSocketSessionParam {
}
