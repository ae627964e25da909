package com.android.icetech.base.ui.timerpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.icetech.parking.R;

/**
 * 年月日选择器: a bottom dialog with year, month and day columns between a first and a last date.
 * Confirm reports the picked date as "yyyy-MM-dd HH:mm" (time 00:00) and closes the dialog.
 */
public class YMDCustomDatePicker {

    public interface OnDateSelectedListener {
        void onDateSelected(String time);
    }

    private final Dialog dialog;
    private final TextView titleText;
    private final DateWheels wheels;

    public YMDCustomDatePicker(Context context, OnDateSelectedListener listener, String startTime, String endTime) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_ymd_date_picker, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleText = view.findViewById(R.id.tv_title);
        wheels = new DateWheels(view.findViewById(R.id.year_pv), view.findViewById(R.id.month_pv),
                view.findViewById(R.id.day_pv), null, null, startTime, endTime);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            listener.onDateSelected(wheels.format("yyyy-MM-dd 00:00"));
            dialog.dismiss();
        });
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** Whether a column wraps from its last value to its first. */
    public void setScrollLoop(boolean loop) {
        wheels.setLoop(loop);
    }

    /** Opens the dialog on the given date, or on the last one when the text is not a date. */
    public void show(String time) {
        wheels.select(time);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
