/*
 * Adds no behaviour: the constructor passes every argument on unchanged, and the nested interfaces
 * only repeat TimeRangePopup's listeners so that screens can use this class's name.
 */
package com.android.icetech.base.ui.pop;

import android.content.Context;
import android.view.View;

import app.picker.TimeRangePopup;

/**
 * The name screens use for app.picker.TimeRangePopup, the month / custom-range time picker.
 */
public class OptionalTimePickerPopUpWindow extends TimeRangePopup {

    public interface OnConfirmListener extends TimeRangePopup.OnConfirmListener {
    }

    public interface OnCloseListener extends TimeRangePopup.OnCloseListener {
    }

    public OptionalTimePickerPopUpWindow(Context context, View anchorView, String startTime, String endTime, Boolean selectMonthMode) {
        super(context, anchorView, startTime, endTime, selectMonthMode);
    }
}
