package com.android.icetech.main.fragment.aislerelease

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import basics.Basics
import com.android.icetech.aisle_release.ImageDetailActivity
import com.android.icetech.aisle_release.MatchingCarNumberActivity
import com.android.icetech.aisle_release.SelectParkingActivity
import com.android.icetech.main.R
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExitFragmentTest {

    private fun exitOf(parkId: String, parkCode: String, parkName: String): View {
        Lane.signIn()
        Lane.pickSeedPark(parkId, parkCode, parkName)
        val root = Lane.host(AisleReleaseManagerFragment()).window.decorView
        Lane.click(R.id.rel_out)
        return root
    }

    /** The car at the exit owes its fee and a back order: both are taken in cash, the gate opens. */
    @Test
    fun carThatOwesPaysInCashAndTheGateOpens() {
        val root = exitOf("101", "P20240001", "东门停车场")
        Lane.waitFor("the car and its fee") { (Lane.text(root, R.id.tv_need_pay).toDoubleOrNull() ?: 0.0) > 0 }
        assertEquals("京B66666", Lane.text(root, R.id.ed_car_number))
        Lane.waitFor("its back order") { root.findViewById<View>(R.id.lin_paid).isShown }

        Lane.click(R.id.btn_go_out2)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the gate") { Lane.toast() == root.context.getString(R.string.str_release_brake_open) }
    }

    /** A car that owes nothing is let out. */
    @Test
    fun carThatOwesNothingIsLetOut() {
        val root = exitOf("102", "P20240002", "西区停车场")
        Lane.waitFor("the car") { Lane.text(root, R.id.ed_car_number) == "沪A88888" }
        Lane.waitFor("its fee") { Lane.text(root, R.id.tv_need_pay) == "0.0" }

        Lane.click(R.id.btn_go_out2)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the exit") { Lane.toast() == root.context.getString(R.string.str_release_allow_out_success) }
    }

    /** After login: a car let in at the entrance, then matched at the exit to the car there, shows its entry record and fee. */
    @Test
    fun matchedCarShowsItsEntryRecordAndFee() {
        val main = Lane.logIn()
        val root = main.window.decorView
        Lane.waitFor("the car at the entrance") { Lane.text(root, R.id.ed_car_number) == "京A12345" }
        val entered = Basics.find<TextView>(R.id.tv_enter_time)!!.text.toString()
        Basics.click(R.id.btn_allow_entrance2)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the entry") { Lane.toast() == main.getString(R.string.str_release_in_success) }
        Lane.click(R.id.rel_out)
        Lane.waitFor("the car at the exit") { Lane.text(root, R.id.tv_need_pay).toDoubleOrNull() != null }
        val fee = Lane.text(root, R.id.tv_need_pay)
        val stay = Lane.text(root, R.id.tv_count_time)
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue

        Lane.type(main, "\b".repeat(7) + "京A12345")
        Basics.click(R.id.tv_matching_car_number)
        val matching = Basics.next(MatchingCarNumberActivity::class.java)
        val cars = matching.findViewById<RecyclerView>(R.id.view_recycler)
        Basics.waitFor("the car that entered") { cars.childCount == 1 }
        ShadowToast.reset()
        cars.getChildAt(0).performClick()

        Basics.waitFor("its entry record") { Lane.text(root, R.id.tv_in_time) == entered }
        assertEquals("京A12345", Lane.text(root, R.id.tv_matching_plate_num))
        // its own stay and fee, not those of the car that stood at the exit
        Basics.waitFor("its fee") {
            Lane.text(root, R.id.tv_need_pay).let { it.toDoubleOrNull() != null && it != fee } && Lane.text(root, R.id.tv_count_time) != stay
        }
        assertNull(Lane.toast())
        // its entry picture is the one the entrance took, its exit picture the capture the match took
        fun picture(id: Int): String {
            Basics.waitFor("the picture") { Basics.find<View>(id)!!.performClick(); shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            return (Basics.next(ImageDetailActivity::class.java).intent.getSerializableExtra("IMAGE_LIST") as List<*>).single().toString()
        }
        assertTrue(picture(R.id.iv_car_in).endsWith("img/in-A12345.png"))
        assertTrue(picture(R.id.iv_car_out).endsWith("img/capture-A0102.png"))
    }

    /** After login, a plate typed at the exit shows that car's entry record, stay and fee; an empty one is asked for. */
    @Test
    fun typedPlateShowsItsCarsRecord() {
        val main = Lane.logIn()
        val root = main.window.decorView
        Lane.click(R.id.rel_out)
        Basics.waitFor("the car at the exit") { Lane.text(root, R.id.tv_need_pay).toDoubleOrNull() != null }
        fun record() = listOf(R.id.tv_in_time, R.id.tv_count_time, R.id.tv_need_pay).map { Lane.text(root, it) }
        var before = record()
        for (plate in listOf("京C11111", "京D23456")) {
            Lane.type(main, "\b".repeat(7) + plate)
            // its own entry time, stay and fee, each other than the car's before
            var now = before
            Basics.waitFor("$plate's record") {
                now = record()
                now[2].toDoubleOrNull() != null && now.zip(before).all { (a, b) -> a != b }
            }
            before = now
            assertEquals(plate, Lane.text(root, R.id.ed_car_number))
        }
        Lane.type(main, "\b".repeat(7))
        Basics.waitFor("the plate asked for") { Lane.toast() == main.getString(R.string.str_release_input_car_num) }
    }

    /** After a capture at the exit, the exit of another park picked on the lane tab's picker shows that park's car. */
    @Test
    fun afterACaptureAnotherParksExitShowsItsCar() {
        val main = Lane.logIn()
        val root = main.window.decorView
        Lane.click(R.id.rel_out)
        Lane.waitFor("the car at the exit") { Lane.text(root, R.id.ed_car_number) == "京B66666" }
        // the capture (抓拍): the camera's picture joins the car's
        Lane.click(R.id.btn_take_catch)
        Lane.waitFor("the capture") { Lane.find<ViewPager>(R.id.vp_show_image)?.adapter?.count == 2 }
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue

        Lane.click(R.id.iv_cut)
        val picker = Basics.next(SelectParkingActivity::class.java)
        Lane.waitFor("the parks") { picker.findViewById<RecyclerView>(R.id.view_recycler).childCount == 3 }
        Basics.clickText("西区停车场")
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("its lanes") { Lane.text(root, R.id.tv_aisle_name).startsWith("西区") }
        Lane.click(R.id.rel_out)
        Lane.waitFor("its car at the exit") { Lane.text(root, R.id.ed_car_number) == "沪A88888" }
    }

    /** A car with a fee and no back order, typed at the exit over one that owes a back order, pays and goes out; that back order stays owed. */
    @Test
    fun typedCarPaysWithoutTheBackOrderOfTheCarBefore() {
        val main = Lane.logIn()
        val root = main.window.decorView
        fun owes() = root.findViewById<View>(R.id.lin_paid).isShown
        Lane.click(R.id.rel_out)
        Lane.waitFor("the car at the exit and its back order") { Lane.text(root, R.id.ed_car_number) == "京B66666" && owes() }

        Lane.type(main, "\b".repeat(7) + "京D23456")
        Lane.waitFor("its fee, no back order") {
            Lane.text(root, R.id.ed_car_number) == "京D23456" && (Lane.text(root, R.id.tv_need_pay).toDoubleOrNull() ?: 0.0) > 0 && !owes()
        }
        Lane.click(R.id.btn_go_out2)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the gate") { Lane.toast() == main.getString(R.string.str_release_brake_open) }
        // the page reloads the car at the barrier, whose back order is still owed
        Lane.waitFor("京B66666's back order") { Lane.text(root, R.id.ed_car_number) == "京B66666" && owes() }
    }
}
