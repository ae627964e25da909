/*
 * A CoordinatorLayout that dismisses the soft keyboard when a touch inside it goes unhandled by
 * the layout and all of its children. A listener registered with KeyboardDismisser on attach keeps
 * keyboardShowing up to date, and dispatchTouchEvent calls hideKeyboard only while that flag is
 * true. Detaching removes the listener and drops the reference; each attach creates and registers
 * a new listener.
 */
package com.android.icetech.base.utils.keyboard.dismisser.dismissinglayouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.icetech.base.utils.keyboard.dismisser.KeyboardDismisser;
import com.android.icetech.base.utils.keyboard.dismisser.KeyboardStateListener;

public class KeyboardDismissingCoordinatorLayout extends CoordinatorLayout {
    public KeyboardStateListener keyboardListener;
    public boolean keyboardShowing;

    public KeyboardDismissingCoordinatorLayout(Context context) {
        super(context);
    }

    public KeyboardDismissingCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDismissingCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs normal dispatch first; only an unconsumed event, such as a tap on blank space, can
        // close the keyboard.
        boolean consume = super.dispatchTouchEvent(event);
        if (!consume && keyboardShowing) {
            KeyboardDismisser.hideKeyboard(this);
        }
        return consume;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        keyboardListener = new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShowing) {
                // Until this first fires, the flag is false and unhandled touches leave the
                // keyboard alone.
                keyboardShowing = isShowing;
            }
        };


        KeyboardDismisser.addKeyboardListener(this, keyboardListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters the exact instance added in onAttachedToWindow before the superclass
        // detaches.
        KeyboardDismisser.removeKeyboardListener(this, keyboardListener);
        keyboardListener = null;
        super.onDetachedFromWindow();
    }
}
