/*
 * Runs the SDK against device and TFTP servers on loopback. The whitelist CSV is converted and
 * uploaded, a TFTP error from the device comes back as RESULT_REMOTE_ERROR, and two connected SDKs
 * each reach their own device's SOAP port. The error test serves TFTP itself on a thread so that
 * it chooses each answer.
 */
package galvovo;

import static org.junit.Assert.assertEquals;

import device.DeviceStandIn;
import device.TftpStandIn;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import tftp.TftpClient2;

/** The whitelist upload: the SDK's transferFile reads the CSV and sends it to the device's TFTP port. */
public class WhitelistUploadTest {

    @Test
    public void uploadsTheValidRowsOfTheCsv() throws Exception {
        File csv = File.createTempFile("whitelist", ".csv");
        csv.deleteOnExit();
        // The first row's 2024-1-5 and 8:0:0 come out padded as 2024/01/05 and 08:00:00; the
        // second row's month 13 is invalid, so that row is left out of the upload.
        Files.write(csv.toPath(), ("京A12345,2024-1-5,2030/12/31,8:0:0,20:30:00,W,月卡\n"
                + "粤B54321,2024/13/01,2030/12/31,08:00:00,20:00:00,W,\n").getBytes(StandardCharsets.UTF_8));
        SDK sdk = new SDK();
        try (DeviceStandIn device = new DeviceStandIn(); TftpStandIn tftp = new TftpStandIn(69)) {
            assertEquals(1, sdk.connectWithPorts("127.0.0.1", null, device.ports(), null));
            assertEquals(1, sdk.transferFile(csv.getPath(), 1, 0));
            // The uploaded name is fixed, whatever the temporary CSV is called.
            assertEquals("whitelist.txt", tftp.fileName);
            // Fields are tab-separated and the file is GB2312-encoded.
            assertEquals("京A12345\t2024/01/05\t2030/12/31\t08:00:00\t20:30:00\tW\t月卡\n",
                    new String(tftp.file.toByteArray(), "GB2312"));
        } finally {
            sdk.close();
        }
    }

    /** The device refuses the last block with a standard error packet, code 3 (disk full): the upload reports it at once. */
    @Test(timeout = 20000)
    public void reportsTheDevicesDiskFullError() throws Exception {
        File csv = File.createTempFile("whitelist", ".csv");
        csv.deleteOnExit();
        Files.write(csv.toPath(), "京A12345,2024/01/05,2030/12/31,08:00:00,20:30:00,W,月卡\n".getBytes(StandardCharsets.UTF_8));
        // Bound before the SDK sends, so the write request does not go to an unbound port and get
        // lost.
        DatagramSocket tftp = new DatagramSocket(69, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> answerDiskFull(tftp), "tftp-disk-full");
        server.setDaemon(true);
        server.start();
        SDK sdk = new SDK();
        try (DeviceStandIn device = new DeviceStandIn()) {
            assertEquals(1, sdk.connectWithPorts("127.0.0.1", null, device.ports(), null));
            assertEquals(TftpClient2.RESULT_REMOTE_ERROR, sdk.transferFile(csv.getPath(), 1, 0));
        } finally {
            // Closing the socket wakes a blocked receive with an exception, which answerDiskFull
            // swallows.
            tftp.close();
            sdk.close();
        }
    }

    /** Two SDKs on two devices with their own ports: a SOAP reboot from the first goes to its own device and names its port. */
    @Test(timeout = 20000)
    public void eachSdkSendsSoapToItsOwnPort() throws Exception {
        SDK first = new SDK();
        SDK second = new SDK();
        try (DeviceStandIn one = new DeviceStandIn(); DeviceStandIn two = new DeviceStandIn()) {
            assertEquals(1, first.connectWithPorts("127.0.0.1", null, one.ports(), null));
            assertEquals(1, second.connectWithPorts("127.0.0.1", null, two.ports(), null));
            first.reboot();
            // Only this device got the reboot, and the host it records carries its own SOAP port.
            assertEquals(Arrays.asList("127.0.0.1:" + one.soap.getLocalPort()), one.soapHosts);
            assertEquals(0, two.soapBodies.size());
        } finally {
            first.close();
            second.close();
        }
    }

    /** Takes the write request, answers from a new port, acknowledges full blocks and answers the short one with error 3. */
    private static void answerDiskFull(DatagramSocket socket) {
        // Answers come from a second socket on a free port, as TFTP answers a request from a new
        // port.
        try (DatagramSocket tftp = socket; DatagramSocket transfer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            tftp.receive(packet);
            // Opcode 6, an option acknowledgement with no options, after which the client sends
            // data block 1.
            transfer.send(new DatagramPacket(new byte[]{0, 6}, 2, packet.getSocketAddress()));
            while (true) {
                // 516 is a 4-byte header plus 512 data bytes, so a shorter packet is the last
                // block; a one-row CSV is small enough that the first block is already the last.
                packet = new DatagramPacket(new byte[516], 516);
                transfer.receive(packet);
                if (packet.getLength() < 516) {
                    break;
                }
                // Opcode 4 acknowledgement echoing the block number from bytes 2 and 3.
                byte[] ack = {0, 4, packet.getData()[2], packet.getData()[3]};
                transfer.send(new DatagramPacket(ack, ack.length, packet.getSocketAddress()));
            }
            // Opcode 5 error with code 3, then the message and its zero terminator.
            byte[] error = {0, 5, 0, 3, 'D', 'i', 's', 'k', ' ', 'f', 'u', 'l', 'l', 0};
            transfer.send(new DatagramPacket(error, error.length, packet.getSocketAddress()));
        } catch (IOException ignored) {
        }
    }
}
