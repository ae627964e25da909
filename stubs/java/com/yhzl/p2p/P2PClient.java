// Stand-in for the P2P library (com.yhzl.p2p, a device's native library): the tunnel to a device is a
// local TCP proxy to the device host named by the system property p2p.device.host (default this machine).
package com.yhzl.p2p;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Calls answer at once and report their outcome later through the callbacks, as the library does.
 * A proxy for device port P forwards to p2p.device.host at the port p2p.device.port.P names, or at P.
 */
public class P2PClient {
    public interface P2PClientDispatchCallBack {
        void on_dispatch_result(int status, int userData, String server, int port, int reserved);
    }

    public interface P2PClientCallBack {
        void on_create_complete(int transport, int status, int userData);

        void on_connect_complete(int transport, int connection, int status, int userData, int reserved);

        void on_connection_disconnect(int transport, int connection, int userData, int reason);

        void on_disconnect_server(int transport, int userData, int reason);

        void on_accept_remote_connection(int transport, int connection, int status);

        void on_connection_recv(int transport, int connection, int userData, int length, byte[] data);
    }

    private static final ScheduledExecutorService CALLBACKS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "p2p-callbacks");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger HANDLES = new AtomicInteger(1);
    private static final Map<Integer, p2p_transport_cfg> TRANSPORTS = new HashMap<>();
    private static final Map<Integer, List<ServerSocket>> PROXIES = new HashMap<>();

    private static boolean initialized;

    /** Starts the library; 0 is success. */
    public static synchronized int init() {
        initialized = true;
        return 0;
    }

    /** Stops the library; 0 is success. */
    public static synchronized int uninit() {
        initialized = false;
        return 0;
    }

    private static void later(Runnable callback) {
        CALLBACKS.schedule(callback, 100, TimeUnit.MILLISECONDS);
    }

    public static int p2p_query_dispatch_server(String deviceId, String dispatchServer, int userData,
                                                P2PClientDispatchCallBack callback) {
        String[] hostPort = dispatchServer.split(":");
        int port = hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 0;
        later(() -> callback.on_dispatch_result(0, userData, hostPort[0], port, 0));
        return 0;
    }

    public static synchronized P2PResult p2p_transport_create(p2p_transport_cfg cfg) {
        int transport = HANDLES.getAndIncrement();
        TRANSPORTS.put(transport, cfg);
        later(() -> cfg.cb.on_create_complete(transport, 0, cfg.user_data));
        return new P2PResult(0, transport);
    }

    public static synchronized P2PResult p2p_transport_connect(int transport, String deviceId, int userData) {
        p2p_transport_cfg cfg = TRANSPORTS.get(transport);
        if (cfg == null) {
            return new P2PResult(-1, 0);
        }
        int connection = HANDLES.getAndIncrement();
        PROXIES.put(connection, new ArrayList<>());
        later(() -> cfg.cb.on_connect_complete(transport, connection, 0, userData, 0));
        return new P2PResult(0, connection);
    }

    public static synchronized P2PResult p2p_create_tcp_proxy(int transport, int connection, int remotePort) {
        List<ServerSocket> proxies = PROXIES.get(connection);
        if (proxies == null) {
            return new P2PResult(-1, 0);
        }
        try {
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            proxies.add(server);
            String host = System.getProperty("p2p.device.host", "127.0.0.1");
            int port = Integer.getInteger("p2p.device.port." + remotePort, remotePort);
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    Socket local;
                    try {
                        local = server.accept();
                    } catch (IOException e) {
                        return;
                    }
                    try {
                        Socket device = new Socket(host, port);
                        AtomicInteger done = new AtomicInteger();
                        pipe(local, device, done);
                        pipe(device, local, done);
                    } catch (IOException e) {
                        // the device does not answer: the local side sees a closed socket
                        close(local);
                    }
                }
            }, "p2p-proxy-" + remotePort);
            accept.setDaemon(true);
            accept.start();
            return new P2PResult(0, server.getLocalPort());
        } catch (IOException e) {
            return new P2PResult(-1, 0);
        }
    }

    // Copies one direction; once both directions have ended, both sockets are closed
    private static void pipe(Socket from, Socket to, AtomicInteger done) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                    out.flush();
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    to.shutdownOutput();
                } catch (IOException ignored) {
                }
                if (done.incrementAndGet() == 2) {
                    close(from);
                    close(to);
                }
            }
        }, "p2p-pipe");
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public static synchronized void p2p_transport_disconnect(int transport, int connection) {
        List<ServerSocket> proxies = PROXIES.remove(connection);
        if (proxies != null) {
            for (ServerSocket server : proxies) {
                try {
                    server.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static synchronized void p2p_transport_destroy(int transport) {
        TRANSPORTS.remove(transport);
    }
}
