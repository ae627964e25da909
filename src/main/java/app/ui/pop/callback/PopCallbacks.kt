/*
 * Defines show, hide and reset hooks whose bodies are empty.
 */
package app.ui.pop.callback

class PopCallbacks {

    /**
     * pop显示时的回调
     */
    fun onShowing() {

    }

    /**
     * pop隐藏时的回调
     */
    fun onHiding() {

    }

    /**
     * pop复位时的回调
     */
    fun onReset() {

    }
}
