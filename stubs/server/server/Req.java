// Stand-in for the parking platform's server: one HTTP request as the handlers see it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Method, path (without the URL prefix), path variables, and every parameter (query, form or JSON body) in one object. */
public final class Req {
    public final String method;
    public final String path;
    public final String token;
    public final String body;
    /** Query parameters, form fields and the fields of a JSON object body, merged. */
    public final JsonObject params = new JsonObject();
    /** The JSON body when it is not an object (a bare array or value), else null. */
    public JsonElement bodyJson;
    public final Map<String, String> vars = new java.util.HashMap<>();

    Req(String method, String path, String query, String token, String contentType, String body) {
        this.method = method;
        this.path = path;
        this.token = token;
        this.body = body == null ? "" : body;
        putForm(query);
        String b = this.body.trim();
        if (b.startsWith("{") || b.startsWith("[")) {
            try {
                JsonElement e = JsonParser.parseString(b);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) params.add(en.getKey(), en.getValue());
                } else {
                    bodyJson = e;
                }
            } catch (RuntimeException ignored) {
                // not JSON: left as raw body
            }
        } else if (!b.isEmpty() && b.matches("[^=&\\s]+=[^&]*(&[^=&]+=[^&]*)*")) {
            putForm(b); // a form body (its type header may be overwritten by the app's JSON one)
        }
    }

    private void putForm(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = dec(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : dec(pair.substring(i + 1));
            params.addProperty(k, v);
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The parameter as text; "" when absent or null. Path variables count too. */
    public String str(String name) {
        if (vars.containsKey(name)) return vars.get(name);
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    /** The first non-empty one of the named parameters, or "". */
    public String first(String... names) {
        for (String n : names) {
            String v = str(n);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    public int integer(String name, int dflt) {
        try {
            String v = str(name);
            return v.isEmpty() ? dflt : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public JsonElement get(String name) {
        if (vars.containsKey(name)) return new JsonPrimitive(vars.get(name));
        return params.get(name);
    }

    /** The parameter as a list of texts: a JSON array, a comma-separated text, or one value. */
    public java.util.List<String> list(String name) {
        java.util.List<String> out = new java.util.ArrayList<>();
        JsonElement e = get(name);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
                else if (x.isJsonObject()) out.add(x.toString());
            }
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }
}
