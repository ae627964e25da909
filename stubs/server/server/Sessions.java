// Stand-in for the parking platform's server: accounts, passwords and the access tokens that login hands out.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Tokens map to login names; the seed's own token of each user is valid from the start. */
public final class Sessions {
    /** Paths answered without a token: login, password reset and its SMS code, the device id of a serial number. */
    private final Set<String> open = new HashSet<>(Arrays.asList(
            "manager/login", "mp/my/send", "boss/getUserPhone", "boss/updatePwd", "hxzx/api/device"));
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Store store;

    Sessions(Store store) {
        this.store = store;
        for (Map.Entry<String, com.google.gson.JsonElement> e : store.users().entrySet()) {
            String t = Store.text(e.getValue().getAsJsonObject(), "token");
            if (!t.isEmpty()) tokens.put(t, e.getKey());
        }
    }

    public boolean isOpen(String path) {
        return open.contains(path);
    }

    public void open(String path) {
        open.add(path);
    }

    public boolean valid(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** The account the token belongs to, or null. */
    public JsonObject user(String token) {
        String name = token == null ? null : tokens.get(token);
        return name == null ? null : store.user(name);
    }

    public String login(String loginName) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, loginName);
        return t;
    }

    public void logout(String token) {
        if (token != null) tokens.remove(token);
    }

    /**
     * The app sends the password through its PasswordEncoder; the seed holds the plain one. A sent value
     * matches when it is the plain password or one of the usual encodings of it, or the value last set
     * through a password change.
     */
    public static boolean passwordMatches(JsonObject user, String sent) {
        if (sent == null || sent.isEmpty()) return false;
        String set = Store.text(user, "passwordSent");
        if (!set.isEmpty()) return set.equals(sent);
        String plain = Store.text(user, "password");
        List<String> forms = Arrays.asList(plain, hex("MD5", plain), hex("SHA-1", plain), hex("SHA-256", plain),
                Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
        for (String f : forms) if (f.equalsIgnoreCase(sent.trim())) return true;
        return false;
    }

    private static String hex(String alg, String s) {
        try {
            byte[] d = MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
