/*
 * Drives the exit page's special release through the UI after signing in and picking the park. It
 * waits for the plate at the exit, taps special and confirm, and waits for the reason to show. It
 * then confirms and expects the cut-off success toast.
 */
package app.brake.dialog

import com.android.icetech.main.R
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import lane.Lane
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpenBrakeFragmentDialogTest {

    /** From the exit page: a reason is picked and the gate opens for it. */
    @Test
    fun gateOpensWithTheChosenReason() {
        Lane.signIn()
        Lane.pickSeedPark()
        val root = Lane.host(AisleReleaseManagerFragment()).window.decorView
        Lane.click(R.id.rel_out)
        Lane.waitFor("the car at the exit") { Lane.text(root, R.id.ed_car_number) == "京B66666" }

        Lane.click(R.id.btn_special)
        Lane.click(R.id.tv_confirm)
        Lane.waitFor("the reason") { Lane.find<android.widget.TextView>(R.id.tv_baker)?.text == "车牌识别错误" }
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the gate") { Lane.toast() == root.context.getString(R.string.str_base_cut_off_success) }
    }
}
