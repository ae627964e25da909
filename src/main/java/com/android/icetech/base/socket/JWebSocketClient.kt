package com.android.icetech.base.socket

import app.util.log.AppLogger
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI

/**
 * The news WebSocket's client: each event is logged here; the news service overrides the ones it
 * acts on.
 */
open class JWebSocketClient(serverUri: URI) : WebSocketClient(serverUri) {

    override fun onOpen(handshake: ServerHandshake?) {
        AppLogger.debug("JWebSocketClient", "onOpen()")
    }

    override fun onMessage(message: String) {
        AppLogger.debug("JWebSocketClient", "onMessage()")
    }

    override fun onClose(code: Int, reason: String, remote: Boolean) {
        AppLogger.debug("JWebSocketClient", "onClose()")
    }

    override fun onError(ex: Exception) {
        AppLogger.debug("JWebSocketClient", "onError()")
    }
}
