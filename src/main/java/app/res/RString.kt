package app.res

import com.android.icetech.parking.R

/**
 * String resource ids, each the R constant of the same name.
 */
object RString {
    const val str_finish = R.string.str_finish
    const val str_finished_num = R.string.str_finished_num
}
