package app.res

import com.android.icetech.parking.R

/**
 * Layout resource ids, each the R constant of the same name.
 */
object RLayout {
}
