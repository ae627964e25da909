/*
 * Shared click listener whose handler does nothing, used to absorb taps.
 */
package app.ui.popup2

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) = Unit
}
