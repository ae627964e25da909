/*
 * A LinearLayout that closes the soft keyboard when a touch inside it is consumed by neither the
 * layout nor any child. On attach it registers a KeyboardDismisser listener that stores whether
 * the keyboard is showing, and dispatchTouchEvent hides the keyboard only when that stored flag is
 * true. On detach the listener is unregistered and cleared, and the next attach builds a new one.
 */
package com.android.icetech.base.utils.keyboard.dismisser.dismissinglayouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.android.icetech.base.utils.keyboard.dismisser.KeyboardDismisser;
import com.android.icetech.base.utils.keyboard.dismisser.KeyboardStateListener;

public class KeyboardDismissingLinearLayout extends LinearLayout {
    public KeyboardStateListener keyboardListener;
    public boolean keyboardShowing;

    public KeyboardDismissingLinearLayout(Context context) {
        super(context);
    }

    public KeyboardDismissingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDismissingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public KeyboardDismissingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A child or this layout returning true, for example an EditText taking focus, keeps the
        // keyboard open.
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
                // Starts false, so the keyboard is never hidden before the first state report
                // arrives.
                keyboardShowing = isShowing;
            }
        };

        KeyboardDismisser.addKeyboardListener(this, keyboardListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the same listener instance that onAttachedToWindow added.
        KeyboardDismisser.removeKeyboardListener(this, keyboardListener);
        keyboardListener = null;
        super.onDetachedFromWindow();
    }
}
