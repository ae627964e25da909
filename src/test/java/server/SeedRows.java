// Test-side only: changes a seed row the way the platform would after a purchase made elsewhere or a park taken from an account, reads what the app sent, or sets the platform's answer to a path.
package server;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

public final class SeedRows {
    private SeedRows() {
    }

    /**
     * A park's membership state ("2" in use), as the platform holds it once it is bought. The
     * stand-in runs in the test runner's class loader, not in the Robolectric sandbox's.
     */
    public static void membership(String parkCode, String status) throws ReflectiveOperationException {
        set(parkCode, "vipStatus", status);
    }

    /** A park's arrears recovery service ("1" open), as the platform holds it once the park has it. */
    public static void recovery(String parkCode, String status) throws ReflectiveOperationException {
        set(parkCode, "recoveryStatus", status);
    }

    /** An account that no park is assigned to (any longer), as the platform holds it. */
    public static void noParks(String user) throws ReflectiveOperationException {
        Object s = store();
        Object account = s.getClass().getMethod("user", String.class).invoke(s, user);
        Class<?> element = account.getClass().getClassLoader().loadClass("com.google.gson.JsonElement");
        Object none = account.getClass().getClassLoader().loadClass("com.google.gson.JsonArray").getConstructor().newInstance();
        account.getClass().getMethod("add", String.class, element).invoke(account, "parks", none);
    }

    /** A field of a row as the stand-in holds it, after what the app sent. */
    public static String field(String table, String id, String key) throws ReflectiveOperationException {
        Object s = store();
        Object row = s.getClass().getMethod("find", String.class, String.class).invoke(s, table, id);
        Object value = row.getClass().getMethod("get", String.class).invoke(row, key);
        return (String) value.getClass().getMethod("getAsString").invoke(value);
    }

    /** A field of a row set as the platform sets it after what happened elsewhere (a device's answer to a send). */
    public static void field(String table, String id, String key, String value) throws ReflectiveOperationException {
        Object s = store();
        Object row = s.getClass().getMethod("find", String.class, String.class).invoke(s, table, id);
        row.getClass().getMethod("addProperty", String.class, String.class).invoke(row, key, value);
    }

    /** The platform's answer (an envelope's JSON) to a path from now on, in place of the stand-in's own. */
    public static void answer(String path, String json) throws ReflectiveOperationException {
        Object r = routes();
        ClassLoader loader = r.getClass().getClassLoader();
        Class<?> handler = loader.loadClass("server.Routes$Handler");
        Object answer = loader.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, json);
        r.getClass().getMethod("any", String.class, handler).invoke(r, path,
                Proxy.newProxyInstance(loader, new Class<?>[]{handler}, (proxy, method, args) -> answer));
        Field routes = r.getClass().getDeclaredField("routes");
        routes.setAccessible(true);
        Collections.rotate((List<?>) routes.get(r), 1); // the first route that matches answers
    }

    private static void set(String parkCode, String key, String value) throws ReflectiveOperationException {
        field("parks", parkCode, key, value);
    }

    private static Object routes() throws ReflectiveOperationException {
        Method routes = ClassLoader.getSystemClassLoader().loadClass("server.StandIn").getDeclaredMethod("routes");
        routes.setAccessible(true);
        return routes.invoke(null);
    }

    private static Object store() throws ReflectiveOperationException {
        Object r = routes();
        Field store = r.getClass().getDeclaredField("store");
        store.setAccessible(true);
        return store.get(r);
    }
}
