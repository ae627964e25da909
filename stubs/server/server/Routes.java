// Stand-in for the parking platform's server: the route table and the generic list/add/edit/delete handlers it is built from.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** Path templates ("manager/sms_alarm/rule_vip/info/{parkId}") mapped to handlers; the first match answers. */
public final class Routes {

    /** A handler answers a request with a whole envelope (see ok/fail), or with a String page. */
    public interface Handler {
        Object handle(Req r);
    }

    /** One group of routes (the platform's, a vendor cloud's...): StandIn registers each group with one line. */
    public interface Group {
        void addTo(Routes r, Store s);
    }

    public static final String OK = "200";
    public static final String OK_MSG = "成功";

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler h;

        Route(String method, String template, Handler h) {
            this.method = method;
            this.parts = template.split("/");
            this.h = h;
        }

        boolean matches(Req r) {
            if (method != null && !method.equals(r.method)) return false;
            String[] p = r.path.split("/");
            if (p.length != parts.length) return false;
            for (int i = 0; i < p.length; i++) {
                if (parts[i].startsWith("{") || parts[i].equals("*")) continue;
                if (!parts[i].equalsIgnoreCase(p[i])) return false;
            }
            for (int i = 0; i < p.length; i++) {
                if (parts[i].startsWith("{")) r.vars.put(parts[i].substring(1, parts[i].length() - 1), p[i]);
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    final Store store;
    /** The accounts and tokens of this state of the server. */
    public final Sessions sessions;

    Routes(Store store, Sessions sessions) {
        this.store = store;
        this.sessions = sessions;
    }

    /** Registers a handler; method null answers any method. */
    public void on(String method, String template, Handler h) {
        routes.add(new Route(method, template, h));
    }

    public void get(String template, Handler h) {
        on("GET", template, h);
    }

    public void post(String template, Handler h) {
        on("POST", template, h);
    }

    public void any(String template, Handler h) {
        on(null, template, h);
    }

    Handler find(Req r) {
        for (Route rt : routes) if (rt.matches(r)) return rt.h;
        return null;
    }

    // ---- envelopes ----

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", OK_MSG);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    public static JsonObject ok() {
        return ok(null);
    }

    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    /** The row with its named fields as numbers, as a reader's DTO declares them (a number text becomes the number). */
    public static JsonObject numbers(JsonObject row, String... fields) {
        for (String f : fields) {
            JsonElement v = row.get(f);
            if (v == null || !v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) continue;
            try {
                row.add(f, new JsonPrimitive(new java.math.BigDecimal(v.getAsString().trim())));
            } catch (NumberFormatException e) {
                // not a number: the text stays
            }
        }
        return row;
    }

    /** The row with its named fields as texts, as a reader's DTO declares them. */
    public static JsonObject texts(JsonObject row, String... fields) {
        for (String f : fields) {
            JsonElement v = row.get(f);
            if (v != null && v.isJsonPrimitive() && !v.getAsJsonPrimitive().isString()) row.addProperty(f, v.getAsString());
        }
        return row;
    }

    /** The answer with its envelope's code as a number, for readers whose DTO declares the code an Int. */
    public static Handler numericCode(Handler h) {
        return r -> {
            Object a = h.handle(r);
            if (a instanceof JsonObject) numbers((JsonObject) a, "code");
            return a;
        };
    }

    public static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    // ---- generic handlers over the store's tables ----

    /** A fixed answer from seed.json ("fixed" section) as data. */
    public Handler fixed(String name) {
        return r -> ok(store.fixed(name));
    }

    /** A list over a table: filters, paging, and where the rows sit in data. */
    public Lst list(String table) {
        return new Lst(table);
    }

    private static final Set<String> PAGING = new HashSet<>(Arrays.asList(
            "page", "pageNo", "pageNum", "pageIndex", "current", "pageSize", "limit", "size", "rows",
            "startTime", "endTime", "beginTime", "startDate", "endDate", "minSendTime", "maxSendTime", "accessToken", "token"));
    private static final Pattern LIKE = Pattern.compile("(?i).*(plate|name|phone|mobile|owner|num|keyword|content|title).*");

    public final class Lst implements Handler {
        final String table;
        String key = "list";
        String totalKey = "total";
        String timeField = "";
        int size = 10;
        final Set<String> ignored = new HashSet<>();
        final List<String[]> mapped = new ArrayList<>();
        JsonObject extra = new JsonObject();
        final List<String> alsoKeys = new ArrayList<>();
        boolean bare;
        boolean countText;
        String[] numberFields = {};
        String[] textFields = {};

        Lst(String table) {
            this.table = table;
        }

        /** The rows go in data[key]; totalKey (if any) carries the count of all matches. */
        public Lst in(String key, String totalKey) {
            this.key = key;
            this.totalKey = totalKey;
            return this;
        }

        /** The rows go under this key too (two readings of one answer's field name). */
        public Lst also(String key) {
            alsoKeys.add(key);
            return this;
        }

        /** The count goes as text (the readers' DTO declares it a String). */
        public Lst countAsText() {
            this.countText = true;
            return this;
        }

        /** These row fields go as numbers, those as texts, whatever type the rows hold them in. */
        public Lst numbers(String... fields) {
            this.numberFields = fields;
            return this;
        }

        public Lst texts(String... fields) {
            this.textFields = fields;
            return this;
        }

        /** data is the bare array of rows. */
        public Lst bare() {
            this.bare = true;
            return this;
        }

        public Lst size(int n) {
            this.size = n;
            return this;
        }

        /** startTime/endTime (or beginTime) bound this row field. */
        public Lst time(String field) {
            this.timeField = field;
            return this;
        }

        /** Request parameters that are not filters. */
        public Lst ignore(String... names) {
            ignored.addAll(Arrays.asList(names));
            return this;
        }

        /** A request parameter that filters row fields of other names ("a|b": any of them). */
        public Lst map(String param, String fields) {
            mapped.add(new String[]{param, fields});
            ignored.add(param);
            return this;
        }

        /** Other fields of data, beside the rows. */
        public Lst with(String k, Object v) {
            extra.add(k, json(v));
            return this;
        }

        public List<JsonObject> matches(Req r) {
            List<JsonObject> out = new ArrayList<>();
            synchronized (store) {
                Set<String> fields = new HashSet<>();
                for (JsonObject row : store.rows(table)) fields.addAll(row.keySet());
                for (JsonObject row : store.rows(table)) if (keep(row, r, fields)) out.add(row);
            }
            return out;
        }

        /** A request parameter filters when some row of the table has a field of its name; a row without it fits no value. */
        boolean keep(JsonObject row, Req r, Set<String> fields) {
            for (Map.Entry<String, JsonElement> p : r.params.entrySet()) {
                String name = p.getKey();
                if (PAGING.contains(name) || ignored.contains(name) || !fields.contains(name)) continue;
                if (!fits(row, name, p.getValue())) return false;
            }
            for (String[] m : mapped) {
                JsonElement v = r.get(m[0]);
                if (blank(v)) continue;
                boolean any = false;
                for (String f : m[1].split("\\|")) any |= fits(row, f, v);
                if (!any) return false;
            }
            if (!timeField.isEmpty()) {
                String t = Store.text(row, timeField);
                String from = r.first("startTime", "beginTime", "startDate", "minSendTime").trim();
                String to = r.first("endTime", "endDate", "maxSendTime").trim();
                if (!from.isEmpty() && before(t, day(from, " 00:00:00"))) return false;
                if (!to.isEmpty() && before(day(to, " 23:59:59"), t)) return false;
            }
            return true;
        }

        @Override
        public Object handle(Req r) {
            List<JsonObject> all = matches(r);
            int page = r.integer("pageNo", r.integer("pageNum", r.integer("page", r.integer("current", r.integer("pageIndex", 0)))));
            int n = r.integer("pageSize", r.integer("limit", r.integer("size", size)));
            List<JsonObject> rows = all;
            boolean paged = page > 0 || r.params.has("pageSize") || r.params.has("limit");
            if (paged) {
                int p = Math.max(page, 1);
                int from = Math.min((p - 1) * n, all.size());
                rows = all.subList(from, Math.min(from + n, all.size()));
            }
            JsonArray arr = Store.array(rows);
            for (JsonElement row : arr) Routes.texts(Routes.numbers(row.getAsJsonObject(), numberFields), textFields);
            if (bare) return ok(arr);
            JsonObject data = extra.deepCopy();
            data.add(key, arr);
            for (String k : alsoKeys) data.add(k, arr);
            if (totalKey != null) data.add(totalKey, countText ? new JsonPrimitive(String.valueOf(all.size())) : new JsonPrimitive(all.size()));
            return ok(data);
        }
    }

    static boolean blank(JsonElement v) {
        if (v == null || v.isJsonNull()) return true;
        if (v.isJsonArray()) return v.getAsJsonArray().size() == 0;
        return v.isJsonPrimitive() && v.getAsString().trim().isEmpty();
    }

    static String day(String v, String tail) {
        return v.length() <= 10 ? v + tail : v;
    }

    /**
     * Is time a before time b. Each is a date text or an epoch number (seconds below 1e11, else
     * milliseconds), as the platform's tables carry both.
     */
    static boolean before(String a, String b) {
        if (a.isEmpty() || b.isEmpty()) return false;
        return ms(a) < ms(b);
    }

    private static long ms(String t) {
        if (t.matches("\\d+")) {
            long n = Long.parseLong(t);
            return n < 100_000_000_000L ? n * 1000 : n;
        }
        return Clock.toMillis(t);
    }

    /** Does row[field] fit the request's value: a list (any of), a text (like for names, plates, phones; else equal). */
    static boolean fits(JsonObject row, String field, JsonElement want) {
        if (blank(want)) return true;
        String have = Store.text(row, field);
        if (want.isJsonArray()) {
            for (JsonElement w : want.getAsJsonArray()) {
                if (w.isJsonPrimitive() && (w.getAsString().equals(have) || w.getAsString().isEmpty())) return true;
            }
            return false;
        }
        if (!want.isJsonPrimitive()) return true;
        String w = want.getAsString().trim();
        if (LIKE.matcher(field).matches()) return have.toLowerCase().contains(w.toLowerCase());
        if (have.equals(w)) return true;
        try {
            return Double.parseDouble(have) == Double.parseDouble(w);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Adds the request as a new row of the table (a fresh id unless sent), with defaults; answers data. */
    public Handler add(String table, JsonObject defaults, JsonElement answer) {
        return r -> {
            insert(table, r, defaults);
            return ok(answer);
        };
    }

    public JsonObject insert(String table, Req r, JsonObject defaults) {
        JsonObject row = defaults == null ? new JsonObject() : defaults.deepCopy();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) row.add(e.getKey(), e.getValue());
        String idf = store.idField(table);
        if (blank(row.get(idf))) row.addProperty(idf, store.newId());
        row.remove("accessToken");
        if (row.has("plateNumData") && row.get("plateNumData").isJsonArray() && blank(row.get("plateNum"))) {
            List<String> plates = new ArrayList<>();
            for (JsonElement e : row.getAsJsonArray("plateNumData")) {
                plates.add(e.isJsonObject() ? Store.text(e.getAsJsonObject(), "plateNum") : e.getAsString());
            }
            row.addProperty("plateNum", String.join(",", plates));
        }
        synchronized (store) {
            store.rows(table).add(0, row);
        }
        return row;
    }

    /** Merges the request into the row whose id the request names (param idParam); unknown id: the platform's error. */
    public Handler edit(String table, String idParam) {
        return r -> {
            JsonObject row = store.find(table, r.str(idParam));
            if (row == null) return fail("500", "记录不存在");
            merge(row, r, idParam);
            return ok();
        };
    }

    /** Adds when the request names no existing id, else edits (the platform's "edit" calls do both). */
    public Handler save(String table, String idParam, JsonObject defaults) {
        return r -> {
            JsonObject row = r.str(idParam).isEmpty() ? null : store.find(table, r.str(idParam));
            if (row == null) {
                JsonObject added = insert(table, r, defaults);
                if (!idParam.equals(store.idField(table))) added.add(store.idField(table), new JsonPrimitive(store.newId()));
            } else {
                merge(row, r, idParam);
            }
            return ok();
        };
    }

    static void merge(JsonObject row, Req r, String idParam) {
        synchronized (row) {
            for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
                if (e.getKey().equals(idParam) || e.getKey().equals("accessToken")) continue;
                row.add(e.getKey(), e.getValue());
            }
        }
    }

    /** Deletes the rows whose ids the request names (one id, a list, or comma-separated). */
    public Handler delete(String table, String idParam) {
        return r -> {
            remove(table, r.list(idParam));
            return ok();
        };
    }

    public int remove(String table, List<String> ids) {
        String f = store.idField(table);
        synchronized (store) {
            int before = store.rows(table).size();
            store.rows(table).removeIf(row -> ids.contains(Store.text(row, f)));
            return before - store.rows(table).size();
        }
    }

    /** The row whose id the request names, as data; unknown id: the platform's error. */
    public Handler detail(String table, String idParam) {
        return r -> {
            JsonObject row = store.find(table, r.str(idParam));
            return row == null ? fail("500", "记录不存在") : ok(row.deepCopy());
        };
    }

    /** Pay and trade stand-in: a trade is never paid (result "1" would be paid). */
    public static JsonObject unpaid() {
        return obj("result", "0", "payStatus", "0");
    }
}
