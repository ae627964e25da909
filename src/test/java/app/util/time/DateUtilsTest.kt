package app.util.time

import org.junit.Assert.assertEquals
import org.junit.Test

/** The intercom call's running clock (the call service posts formatClock of the seconds since the answer). */
class DateUtilsTest {

    @Test
    fun aClockOfAnHourOrMoreShowsItsHours() {
        assertEquals("01:01:01", DateUtils.formatClock(3661))
        assertEquals("10:00:05", DateUtils.formatClock(36005))
    }
}
