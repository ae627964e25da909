/*
 * Each test opens the picker on a Robolectric activity with the default start and the current
 * date. It sets a range limit type and a listener that records each confirmed range as
 * "start..end", or "single ..." for a single date. The test then writes the two dates into the
 * picker's text views and taps commit.
 */
package app.picker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import com.android.icetech.parking.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The custom-range rule of the time picker as the record screens open it: a range past the chosen
 * limit is refused, a range picked end-first is handed over (and shown) earlier date first.
 */
@RunWith(RobolectricTestRunner::class)
class TimeRangePopupTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val ranges = mutableListOf<String>()

    private fun picker(maxRangeType: Int): OptionalTimePickerPopUpWindow {
        val picker = OptionalTimePickerPopUpWindow(
            activity, activity.window.decorView,
            OptionalTimePickerPopUpWindow.DEFAULT_START_TIME, OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME, false
        )
        picker.setMaxRangeType(maxRangeType).setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
            override fun onSingleConfirm(selectedTime: String, selectMonthMode: Boolean) {
                ranges.add("single $selectedTime")
            }

            override fun onRangeConfirm(startTime: String, endTime: String, selectMonthMode: Boolean) {
                ranges.add("$startTime..$endTime")
            }
        })
        return picker
    }

    private fun confirm(picker: OptionalTimePickerPopUpWindow, start: String, end: String) {
        // Commit reads the range from these two text views, so writing them sets the range without
        // picking dates.
        picker.startTimeText.text = start
        picker.endTimeText.text = end
        picker.rootLayout.findViewById<View>(R.id.tv_commit).performClick()
    }

    @Test
    fun halfYearLimitRefusesLongerRanges() {
        val picker = picker(2)
        // Worked through: January 1 to September 1 is eight months, past the half-year limit, so
        // nothing is recorded. January 1 to June 1 is five months and passes.
        confirm(picker, "2024-01-01", "2024-09-01")
        assertEquals(emptyList<String>(), ranges)
        confirm(picker, "2024-01-01", "2024-06-01")
        assertEquals(listOf("2024-01-01..2024-06-01"), ranges)
    }

    @Test
    fun rangePickedEndFirstIsHandedOverEarlierFirst() {
        val picker = picker(1)
        confirm(picker, "2024-03-01", "2024-01-15")
        assertEquals(listOf("2024-01-15..2024-03-01"), ranges)
        assertEquals("2024-01-15", picker.startTimeText.text.toString())
        assertEquals("2024-03-01", picker.endTimeText.text.toString())
        // A span of two years is refused under type 1 as well, so the list keeps its one earlier
        // entry.
        confirm(picker, "2026-01-01", "2024-01-01")
        assertEquals(1, ranges.size)
    }
}
