package app.res

import com.android.icetech.parking.R

/**
 * Id resource ids, each the R constant of the same name.
 */
object RId {
    const val tv_confirm = R.id.tv_confirm
    const val tv_iot = R.id.tv_iot
    const val tv_one_hour = R.id.tv_one_hour
    const val tv_reset = R.id.tv_reset
    const val tv_seven_day = R.id.tv_seven_day
    const val tv_state_error = R.id.tv_state_error
    const val tv_state_normal = R.id.tv_state_normal
    const val tv_thirty_min = R.id.tv_thirty_min
    const val tv_twenty_four_hour = R.id.tv_twenty_four_hour
    const val tv_ws = R.id.tv_ws
    const val view_bg = R.id.view_bg
}
