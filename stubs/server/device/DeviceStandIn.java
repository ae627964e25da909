// Stand-in for a camera / barrier controller on the lot's network: its binary protocol port, its
// command (heartbeat) connection and its ONVIF SOAP port, each on a free port of this machine.
package device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

/**
 * Every request on the binary port is answered with its type + 1 and status 1; the server
 * parameters (0x5392 read, 0x5390 write) are kept as the device keeps them. What arrived is listed
 * in commands, soapBodies and soapHosts (the Host header of each SOAP request).
 */
public class DeviceStandIn implements Closeable {
    public static final int GET_SERVER_PARAMS = 0x5392;
    public static final int SET_SERVER_PARAMS = 0x5390;

    public final ServerSocket binary;
    public final ServerSocket command;
    public final ServerSocket soap;
    public final List<Integer> commands = Collections.synchronizedList(new ArrayList<>());
    public final List<String> soapBodies = Collections.synchronizedList(new ArrayList<>());
    public final List<String> soapHosts = Collections.synchronizedList(new ArrayList<>());
    /** The platform server block: link on, mode 1, level 1, server port 80, heartbeat every 30 s. */
    public volatile byte[] serverParams = new byte[776];

    public DeviceStandIn() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        binary = new ServerSocket(0, 50, loopback);
        command = new ServerSocket(0, 50, loopback);
        soap = new ServerSocket(0, 50, loopback);
        putInt(serverParams, 0, 1);
        putInt(serverParams, 4, 1);
        putInt(serverParams, 24, 1);
        putInt(serverParams, 368, 80);
        putInt(serverParams, 376, 30);
        serve(binary, this::binaryProtocol);
        serve(command, this::heartbeats);
        serve(soap, this::soapRequest);
    }

    /** The device's ports as the SDK's connectWithPorts takes them: alarm, command, HTTP 8000, SOAP, web. */
    public int[] ports() {
        return new int[]{binary.getLocalPort(), command.getLocalPort(), soap.getLocalPort(), soap.getLocalPort(), soap.getLocalPort()};
    }

    /** Points the P2P stand-in's proxies for the device ports 8117, 8200, 8000, 8080 and 80 here. */
    public void routeP2P() {
        int[] devicePorts = {8117, 8200, 8000, 8080, 80};
        int[] ports = ports();
        System.setProperty("p2p.device.host", "127.0.0.1");
        for (int i = 0; i < devicePorts.length; i++) {
            System.setProperty("p2p.device.port." + devicePorts[i], String.valueOf(ports[i]));
        }
    }

    private interface Handler {
        void handle(Socket socket) throws IOException;
    }

    private static void serve(ServerSocket server, Handler handler) {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> {
                        try (Socket s = socket) {
                            handler.handle(s);
                        } catch (IOException ignored) {
                        }
                    });
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    // 32-byte header: total length at 0, type at 4, status at 8, magic at 24; then the payload
    private void binaryProtocol(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[32];
        in.readFully(header);
        int type = getInt(header, 4);
        byte[] payload = new byte[getInt(header, 0) - 32];
        in.readFully(payload);
        commands.add(type);
        byte[] reply = new byte[0];
        if (type == GET_SERVER_PARAMS) {
            reply = serverParams;
        } else if (type == SET_SERVER_PARAMS) {
            serverParams = payload;
        }
        byte[] out = new byte[32 + reply.length];
        putInt(out, 0, out.length);
        putInt(out, 4, type + 1);
        putInt(out, 8, 1);
        putInt(out, 24, getInt(header, 24));
        System.arraycopy(reply, 0, out, 32, reply.length);
        socket.getOutputStream().write(out);
        socket.getOutputStream().flush();
    }

    // Each heartbeat (4103, or 4161 with a password digest) is answered with 4104
    private void heartbeats(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        byte[] header = new byte[32];
        while (true) {
            in.readFully(header);
            byte[] reply = new byte[32];
            putInt(reply, 0, 32);
            putInt(reply, 4, 4104);
            out.write(reply);
            out.flush();
        }
    }

    private void soapRequest(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                return;
            }
            head.write(b);
        }
        int length = 0;
        for (String line : head.toString("ISO-8859-1").split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            } else if (line.toLowerCase().startsWith("host:")) {
                soapHosts.add(line.substring(5).trim());
            }
        }
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        soapBodies.add(new String(body, StandardCharsets.UTF_8));
        String envelope = "<SOAP-ENV:Envelope><SOAP-ENV:Body/></SOAP-ENV:Envelope>";
        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/soap+xml\r\nContent-Length: "
                + envelope.length() + "\r\n\r\n" + envelope).getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
    }

    public static int getInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    public static void putInt(byte[] data, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (value >> (i * 8));
        }
    }

    @Override
    public void close() throws IOException {
        binary.close();
        command.close();
        soap.close();
    }
}
