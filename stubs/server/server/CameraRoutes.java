// Stand-in for the camera vendor's cloud (DNS bootstrap, regions, logon lookup, industry login, device list, relay, GB and VIS): the calls of the app's live video.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static server.Routes.obj;

/**
 * One industry account (the app's oeminfo.json account) and one GB camera per aisle of the seed,
 * id "<aisle serialNumber>_gb", in region "china". Streams come from this machine's relay address.
 * These answers carry the camera cloud's own envelopes, not the platform's.
 */
final class CameraRoutes implements Routes.Group {

    static final String ACCOUNT = "parking";
    static final String PASSWORD = "parking";
    static final String USER_ID = "9001";
    static final String PRODUCT_KEY = "parking-camera";
    static final String PRODUCT_SECRET = "parking-camera-secret";
    static final String REGION = "china";
    static final int RELAY_PORT = 18443;
    /** What the app's ESD requests are encrypted with (the SDK's DES key) and the login's secret IV. */
    static final String DES_KEY = "YOUR_DES_KEY";
    static final String SECRET_IV = "djhdGFGskjsetfsh";

    static final String[] PATHS = {"sentry/dns/app/services", "ms/v1/region/config/list", "lookup/v1/address/get",
            "tomcat-v1/homelink", "v2/user/login", "lecam/service/device/deviceListApp", "lookup/getRelayIPList",
            "ms/v1/region/assign", "gb/v1/ipc/awaken", "_gbapi/gb/v1/ipc/awaken", "gb/v1/ipc/media/control",
            "gb/v1/ipc/media/stop", "gb/v1/ptz/control", "inner/v1/device/getLimit", "vis/stream/live"};

    @Override
    public void addTo(Routes r, Store s) {
        for (String p : PATHS) r.sessions.open(p);
        String server = StandIn.url("").replaceAll("/+$", "");
        String host = URI.create(server).getHost();

        // start-up: the service domains, the regions, the logon server and the product's privileges
        r.post("sentry/dns/app/services", q -> {
            JsonArray services = new JsonArray();
            for (String name : new String[]{"closeliSMB_server_ip", "gb_api_server", "vis_server_ip", "lecam_purchase_server_ip"}) {
                services.add(obj("service_name", name, "url", server));
            }
            return obj("code", 200, "data", obj("domestic_services", services, "abroad_services", services));
        });
        r.post("ms/v1/region/config/list", q -> {
            JsonArray regions = new JsonArray();
            regions.add(obj("region", REGION, "api_url", server, "cds_url", server, "link_gateway", server,
                    "vis_gateway", server, "vis_server", server));
            return obj("code", "0", "msg", "success", "data", regions);
        });
        r.post("lookup/v1/address/get", q -> obj("failflag", 0,
                "data", obj("xmpp", obj("address", host, "port", 5222).toString())));
        // the product's privileges: none granted (keyStatus 0) by the stand-in
        r.post("tomcat-v1/homelink", q -> "<RESULT num=\"2\"><R><category>1</category><softwareId>0</softwareId>"
                + "<content>0</content><oemInformation></oemInformation><keyStatus>0</keyStatus></R><R><category>2</category>"
                + "<softwareId>0</softwareId><content>0</content><oemInformation></oemInformation><keyStatus>0</keyStatus></R></RESULT>");

        // industry login: the product secret comes AES-CBC encrypted with (timestamp + username)
        r.post("v2/user/login", q -> {
            if (!ACCOUNT.equals(q.str("username")) || !md5(PASSWORD).equalsIgnoreCase(q.str("password"))) {
                return obj("code", 1001, "msg", "用户名或密码错误");
            }
            String key = q.str("timestamp") + q.str("username");
            return obj("code", 0, "msg", "success", "data", obj("userInfo", obj("id", USER_ID),
                    "token", "cam-" + q.str("timestamp"), "productKey", PRODUCT_KEY, "secret", aes(PRODUCT_SECRET, key)));
        });

        // the account's cameras (ESD, DES-encrypted request): all, or the one asked for
        r.post("lecam/service/device/deviceListApp", q -> {
            JsonObject req = esd(q.body);
            String wanted = req == null ? "" : Store.text(req, "deviceid");
            JsonArray list = new JsonArray();
            for (JsonObject aisle : s.rows("aisles")) {
                String id = Store.text(aisle, "serialNumber") + "_gb";
                if (!wanted.isEmpty() && !wanted.equals(id)) continue;
                JsonArray ips = new JsonArray();
                ips.add(relay(id, host));
                list.add(obj("deviceid", id, "did", id, "devicename", Store.text(aisle, "aisleName"), "deviceStatus", "1",
                        "onlineStatus", "1", "region", REGION, "iplist", ips));
            }
            return obj("failflag", 0, "failmsg", "", "devicelist", list);
        });
        r.post("lookup/getRelayIPList", q -> {
            JsonObject req = esd(q.body);
            JsonArray ips = new JsonArray();
            ips.add(relay(req == null ? "" : Store.text(req, "deviceid"), host));
            return obj("failflag", "0", "failmsg", "", "iplist", ips);
        });

        // GB: the camera's region, waking it (its relay address), stopping it, moving it
        r.post("ms/v1/region/assign", q -> obj("code", "0", "msg", "success", "data", REGION));
        Routes.Handler awaken = q -> obj("ip", host, "port", String.valueOf(RELAY_PORT), "downloadPort", RELAY_PORT,
                "sessionId", "gb-" + q.str("camera_id"));
        r.post("gb/v1/ipc/awaken", awaken);
        r.post("_gbapi/gb/v1/ipc/awaken", awaken);
        Routes.Handler done = q -> obj("code", "0", "msg", "success");
        r.post("gb/v1/ipc/media/control", done);
        r.post("gb/v1/ipc/media/stop", done);
        r.post("gb/v1/ptz/control", done);
        // a device's time-limited play: limited (no evaluation time is granted by the stand-in)
        r.post("inner/v1/device/getLimit", q -> obj("code", "0", "msg", "success", "data", obj("flag", true)));
        r.post("vis/stream/live", q -> obj("code", "200", "msg", "success",
                "data", obj("flvUrl", server + "/vis/live/" + q.first("deviceId", "device_id") + ".flv")));
    }

    private static JsonObject relay(String deviceId, String host) {
        return obj("deviceid", deviceId, "channelname", "fullrelay", "relayhost", host, "relayport", String.valueOf(RELAY_PORT));
    }

    /** An ESD request body: "jsonObject=" and the DES (ECB) of the JSON with the key's first 8 bytes, in Base64. */
    static JsonObject esd(String body) {
        try {
            String b64 = body.substring(body.indexOf('=') + 1).trim().replace(' ', '+');
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] k = Arrays.copyOf(DES_KEY.getBytes(StandardCharsets.UTF_8), 8);
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
            String json = new String(c.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
            return com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** AES-CBC (PKCS5) with the first 16 bytes of the key text (zero-padded), in Base64. */
    static String aes(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(SECRET_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
