/*
 * Declares one no-argument callback, leftReturnOnClick, for listeners to implement.
 */
package app.ui.title.view

public interface LeftReturnClickListener {
    fun leftReturnOnClick()
}
