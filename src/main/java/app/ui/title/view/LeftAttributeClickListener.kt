/*
 * Declares one no-argument callback, leftAttributeOnClick, for listeners to implement.
 */
package app.ui.title.view

public interface LeftAttributeClickListener {
    fun leftAttributeOnClick()
}
