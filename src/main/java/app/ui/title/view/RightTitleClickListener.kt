/*
 * Declares one no-argument callback, rightTitleOnClick, for listeners to implement.
 */
package app.ui.title.view

public interface RightTitleClickListener {
    fun rightTitleOnClick()
}
