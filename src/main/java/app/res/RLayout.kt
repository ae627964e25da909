package app.res

import com.android.icetech.parking.R

/**
 * Layout resource ids, each the R constant of the same name.
 */
object RLayout {
    const val pop_cut_communication_protocoll = R.layout.pop_cut_communication_protocoll
}
