// Stand-in for a device's TFTP server (UDP): takes one write request and keeps the file it receives.
package device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Answers a write request (with the tsize option) with an option acknowledgement from a new
 * transfer port, acknowledges each data block, and ends at the first block shorter than 512 bytes.
 */
public class TftpStandIn implements Closeable {
    public final DatagramSocket socket;
    public volatile String fileName;
    public final ByteArrayOutputStream file = new ByteArrayOutputStream();
    public volatile boolean complete;

    public TftpStandIn(int port) throws SocketException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::receive, "tftp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void receive() {
        try {
            byte[] buffer = new byte[1024];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            // Takes one request and then stops listening, unlike a TFTP server, which keeps
            // serving requests on its port.
            socket.receive(request);
            if (buffer[1] != 2) {
                return;
            }
            int end = 2;
            while (buffer[end] != 0) {
                end++;
            }
            fileName = new String(buffer, 2, end - 2, StandardCharsets.US_ASCII);
            try (DatagramSocket transfer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                // Sends an option acknowledgement with no options, so the tsize the request
                // carries is ignored; an RFC 2347 server lists each option it accepts.
                byte[] oack = {0, 6};
                transfer.send(new DatagramPacket(oack, oack.length, request.getSocketAddress()));
                int last = 0;
                while (true) {
                    DatagramPacket data = new DatagramPacket(new byte[516], 516);
                    transfer.receive(data);
                    byte[] bytes = data.getData();
                    if (bytes[1] != 3) {
                        continue;
                    }
                    int block = (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
                    if (block != last) {
                        file.write(bytes, 4, data.getLength() - 4);
                        last = block;
                    }
                    byte[] ack = {0, 4, bytes[2], bytes[3]};
                    transfer.send(new DatagramPacket(ack, ack.length, data.getSocketAddress()));
                    if (data.getLength() - 4 < 512) {
                        complete = true;
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
