/*
 * A RelativeLayout that hides the soft keyboard whenever a touch passes through it without being
 * consumed, as with a tap outside any input field. A KeyboardDismisser listener registered on
 * attach tracks keyboard visibility in keyboardShowing, and dispatchTouchEvent acts only while
 * that flag is true. The listener is unregistered and cleared on detach, so every attach registers
 * its own fresh listener.
 */
package com.android.icetech.base.utils.keyboard.dismisser.dismissinglayouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.android.icetech.base.utils.keyboard.dismisser.KeyboardDismisser;
import com.android.icetech.base.utils.keyboard.dismisser.KeyboardStateListener;

public class KeyboardDismissingRelativeLayout extends RelativeLayout {
    public KeyboardStateListener keyboardListener;
    public boolean keyboardShowing;

    public KeyboardDismissingRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDismissingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDismissingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public KeyboardDismissingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Normal dispatch runs first; the keyboard closes only if nothing consumed the event.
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
                // keyboardShowing is false until this reports otherwise, so early unhandled
                // touches are ignored.
                keyboardShowing = isShowing;
            }
        };

        KeyboardDismisser.addKeyboardListener(this, keyboardListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters the same listener instance that was added on attach, then releases it.
        KeyboardDismisser.removeKeyboardListener(this, keyboardListener);
        keyboardListener = null;
        super.onDetachedFromWindow();
    }

}
