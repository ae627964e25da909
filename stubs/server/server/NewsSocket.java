// Stand-in for the parking platform's news WebSocket: answers the app's heartbeat and pushes the seed's channel alarms.
package server;

import com.google.gson.JsonElement;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

/**
 * The app connects to parking.ws + "{userId}_{token}" and sends "ping" every few seconds. A known token
 * gets each alarm of the seed's fixed "news" list once ({"cmd":"alarm","data":{parkName, parkId, ...}});
 * an unknown one is closed as a policy violation.
 */
final class NewsSocket extends WebSocketServer {
    private NewsSocket(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    static void open(int port) {
        new NewsSocket(port).start();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String res = handshake.getResourceDescriptor();
        String last = res.substring(res.lastIndexOf('/') + 1);
        String token = last.substring(last.indexOf('_') + 1);
        Routes current = StandIn.routes();
        if (!current.sessions.valid(token)) {
            conn.close(1008, "token invalid");
            return;
        }
        for (JsonElement news : current.store.fixed("news").getAsJsonArray()) conn.send(news.toString());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if ("ping".equals(message)) conn.send("ping");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) System.err.println("stand-in news socket: " + ex);
    }

    @Override
    public void onStart() {
    }
}
