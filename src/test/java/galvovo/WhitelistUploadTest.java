package galvovo;

import static org.junit.Assert.assertEquals;

import device.DeviceStandIn;
import device.TftpStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The whitelist upload: the SDK's transferFile reads the CSV and sends it to the device's TFTP port. */
public class WhitelistUploadTest {

    @Test
    public void uploadsTheValidRowsOfTheCsv() throws Exception {
        File csv = File.createTempFile("whitelist", ".csv");
        csv.deleteOnExit();
        Files.write(csv.toPath(), ("京A12345,2024-1-5,2030/12/31,8:0:0,20:30:00,W,月卡\n"
                + "粤B54321,2024/13/01,2030/12/31,08:00:00,20:00:00,W,\n").getBytes(StandardCharsets.UTF_8));
        SDK sdk = new SDK();
        try (DeviceStandIn device = new DeviceStandIn(); TftpStandIn tftp = new TftpStandIn(69)) {
            assertEquals(1, sdk.connectWithPorts("127.0.0.1", null, device.ports(), null));
            assertEquals(1, sdk.transferFile(csv.getPath(), 1, 0));
            assertEquals("whitelist.txt", tftp.fileName);
            assertEquals("京A12345\t2024/01/05\t2030/12/31\t08:00:00\t20:30:00\tW\t月卡\n",
                    new String(tftp.file.toByteArray(), "GB2312"));
        } finally {
            sdk.close();
        }
    }
}
