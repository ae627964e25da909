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

    static String minusMinutes(int n) {
        return LocalDateTime.now().minusMinutes(n).format(TIME);
    }
}
