// Stand-in for the parking platform's server: the in-memory tables, loaded from seed.json, changed by what the app sends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named tables of JSON rows (each table names its id field) plus the seed's fixed answers. */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> idFields = new LinkedHashMap<>();
    private final JsonObject fixed;
    private final JsonObject users;
    private long nextId = 9000;

    Store(JsonObject seed) {
        JsonObject t = seed.getAsJsonObject("tables");
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            JsonObject def = e.getValue().getAsJsonObject();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : def.getAsJsonArray("rows")) rows.add(r.getAsJsonObject());
            tables.put(e.getKey(), rows);
            idFields.put(e.getKey(), def.get("id").getAsString());
        }
        fixed = seed.getAsJsonObject("fixed");
        users = seed.getAsJsonObject("users");
    }

    /** seed.json beside this code: -Dparking.seed, else stubs/server/seed.json from the working directory or above the class files. */
    static JsonObject readSeed() throws IOException {
        List<Path> tries = new ArrayList<>();
        String set = System.getProperty("parking.seed");
        if (set != null && !set.isEmpty()) tries.add(Paths.get(set));
        tries.add(Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed.json"));
        try {
            Path classes = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Path p = classes; p != null; p = p.getParent()) tries.add(p.resolve("stubs/server/seed.json"));
        } catch (Exception ignored) {
            // no code source: the other places are tried
        }
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("${server}", StandIn.url(""));
                return JsonParser.parseString(ago(text)).getAsJsonObject();
            }
        }
        throw new IOException("seed.json not found; tried " + tries);
    }

    private static final java.util.regex.Pattern AGO = java.util.regex.Pattern.compile("\\$\\{(now|time|sec)([-+])(\\d+)h}");

    /**
     * Times relative to the load: ${now-Nh} is the epoch milliseconds N hours ago, ${time-Nh} the
     * same moment as "yyyy-MM-dd HH:mm:ss" (rows that lists show within their default recent range);
     * ${time+Nh} is N hours ahead (a visit or a card that is still running); ${sec-Nh} is that moment
     * in epoch seconds (the arrears orders' times).
     */
    static String ago(String text) {
        java.util.regex.Matcher m = AGO.matcher(text);
        StringBuffer out = new StringBuffer();
        long now = Clock.millis();
        while (m.find()) {
            long t = now + ("-".equals(m.group(2)) ? -1 : 1) * Long.parseLong(m.group(3)) * 3_600_000L;
            String v = "now".equals(m.group(1)) ? String.valueOf(t) : "sec".equals(m.group(1)) ? String.valueOf(t / 1000)
                    : java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(t), java.time.ZoneId.systemDefault())
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            m.appendReplacement(out, v);
        }
        m.appendTail(out);
        return out.toString();
    }

    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) throw new IllegalArgumentException("no table " + table);
        return rows;
    }

    public String idField(String table) {
        return idFields.get(table);
    }

    public synchronized JsonObject find(String table, String id) {
        String f = idField(table);
        for (JsonObject r : rows(table)) if (id.equals(text(r, f))) return r;
        return null;
    }

    public synchronized JsonObject findBy(String table, String field, String value) {
        for (JsonObject r : rows(table)) if (value.equals(text(r, field))) return r;
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** A copy of the seed's fixed answer under that name. */
    public JsonElement fixed(String name) {
        JsonElement e = fixed.get(name);
        if (e == null) throw new IllegalArgumentException("no fixed answer " + name);
        return e.deepCopy();
    }

    public JsonObject user(String loginName) {
        JsonElement e = users.get(loginName);
        return e == null ? null : e.getAsJsonObject();
    }

    public JsonObject users() {
        return users;
    }

    public static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
