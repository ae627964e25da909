// Test-side only: changes a seed row the way the platform would after a purchase made elsewhere.
package server;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

    private static void set(String parkCode, String key, String value) throws ReflectiveOperationException {
        Object s = store();
        Object park = s.getClass().getMethod("find", String.class, String.class).invoke(s, "parks", parkCode);
        park.getClass().getMethod("addProperty", String.class, String.class).invoke(park, key, value);
    }

    private static Object store() throws ReflectiveOperationException {
        Method routes = ClassLoader.getSystemClassLoader().loadClass("server.StandIn").getDeclaredMethod("routes");
        routes.setAccessible(true);
        Object r = routes.invoke(null);
        Field store = r.getClass().getDeclaredField("store");
        store.setAccessible(true);
        return store.get(r);
    }
}
