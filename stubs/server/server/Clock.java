// Stand-in for the parking platform's server: the platform's time texts.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Times as the platform writes them: "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd". */
final class Clock {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Clock() {
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String plusDays(int n) {
        return LocalDate.now().plusDays(n).toString();
    }

    /** Epoch milliseconds now, as some of the platform's answers carry times. */
    static long millis() {
        return System.currentTimeMillis();
    }

    /** "yyyy-MM-dd[ HH:mm:ss]" as epoch milliseconds (this machine's zone); 0 when unreadable. */
    static long toMillis(String text) {
        try {
            String t = text.trim();
            if (t.length() <= 10) t = t + " 00:00:00";
            return LocalDateTime.parse(t, TIME).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
