/*
 * Throws IllegalArgumentException whose message is format filled in with args by String.format.
 */
package okhttp.internal;

public class Checks {
    public static void fail(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
