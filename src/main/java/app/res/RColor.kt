package app.res

import com.android.icetech.parking.R

/**
 * Color resource ids, each the R constant of the same name.
 */
object RColor {
    const val color_grey_888888 = R.color.color_grey_888888
    const val color_white_FFFFFF = R.color.color_white_FFFFFF
}
