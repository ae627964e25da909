/*
 * Adds no behaviour: the constructor passes its arguments straight to DateRangePicker, and the
 * nested interfaces repeat its listeners under this class's name.
 */
package com.android.icetech.base.ui.pop;

import android.content.Context;
import android.view.View;

import app.picker.DateRangePicker;

/**
 * The name screens use for app.picker.DateRangePicker, the month / custom-range date picker.
 */
public class OptionalTimePickerPopUpWindow2 extends DateRangePicker {

    public interface ConfirmListener extends DateRangePicker.ConfirmListener {
    }

    public interface CloseListener extends DateRangePicker.CloseListener {
    }

    public OptionalTimePickerPopUpWindow2(Context ctx, View rootView, String start, String end, Boolean isSingle) {
        super(ctx, rootView, start, end, isSingle);
    }
}
