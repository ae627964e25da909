package app.res

import com.android.icetech.parking.R

/**
 * Drawable resource ids, each the R constant of the same name.
 */
object RDrawable {
    const val ic_screen_btn_select = R.drawable.ic_screen_btn_select
    const val ic_screen_btn_un_select = R.drawable.ic_screen_btn_un_select
}
