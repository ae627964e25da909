package websocket.client;

import java.nio.ByteBuffer;

/**
 * What a SocketConnection reports: the opening, each binary message, the closing and errors.
 */
public interface SocketCallback {
    void onOpen();

    void onMessage(ByteBuffer bytes);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);
}
