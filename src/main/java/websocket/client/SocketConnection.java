package websocket.client;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The device's WebSocket (ws://host:9999): connect() opens it in the background and every event
 * goes to the callback set with setCallback.
 */
public class SocketConnection extends WebSocketClient {
    public SocketCallback callback;

    public SocketConnection(URI serverUri) {
        super(serverUri);
    }

    public void setCallback(SocketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        if (callback != null) {
            callback.onOpen();
        }
    }

    @Override
    public void onMessage(String message) {
        // The device sends binary frames; a text frame is passed on as its bytes.
        onMessage(ByteBuffer.wrap(message.getBytes()));
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        if (callback != null) {
            callback.onMessage(bytes);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (callback != null) {
            callback.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (callback != null) {
            callback.onError(ex);
        }
    }
}
