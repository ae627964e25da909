/*
 * A ConstraintLayout that hides the soft keyboard when no child, nor the layout itself, handles a
 * touch, such as a tap on empty space. While attached, it registers a listener with
 * KeyboardDismisser that records whether the keyboard is showing, and dispatchTouchEvent hides the
 * keyboard only when that flag is true. The listener is created on attach and is removed and
 * cleared on detach, so a re-attached layout registers a fresh one.
 */
package com.android.icetech.base.utils.keyboard.dismisser.dismissinglayouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.icetech.base.utils.keyboard.dismisser.KeyboardDismisser;
import com.android.icetech.base.utils.keyboard.dismisser.KeyboardStateListener;

public class KeyboardDismissingConstraintLayout extends ConstraintLayout {
    public KeyboardStateListener keyboardListener;
    public boolean keyboardShowing;

    public KeyboardDismissingConstraintLayout(Context context) {
        super(context);
    }

    public KeyboardDismissingConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDismissingConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children see the event first; a true result means a field or button used it, so the
        // keyboard stays up.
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
                // keyboardShowing starts false, so no touch hides the keyboard until the first
                // state callback reports it visible.
                keyboardShowing = isShowing;
            }
        };

        KeyboardDismisser.addKeyboardListener(this, keyboardListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Passes the same instance that was registered on attach, so the matching listener is
        // removed.
        KeyboardDismisser.removeKeyboardListener(this, keyboardListener);
        keyboardListener = null;
        super.onDetachedFromWindow();
    }
}
