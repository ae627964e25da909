package com.android.icetech.base.ui.timerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择控件: one column of a date or time picker. The selected value sits in the middle in
 * dark text; its neighbours above and below are smaller and paler. A drag moves the column; on
 * release it settles on the nearest value and reports it through the select listener. With loop
 * on, the column wraps from its last value to its first.
 */
public class DatePickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int selectedIndex;
    /** Pixels the column is dragged from the resting position of selectedIndex. */
    private float moveOffset;
    private float lastY;
    private boolean loop = true;
    private boolean canScroll = true;
    private onSelectListener selectListener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    public void setData(List<String> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        selectedIndex = dataList.isEmpty() ? 0 : Math.min(selectedIndex, dataList.size() - 1);
        moveOffset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < dataList.size()) {
            selectedIndex = index;
            moveOffset = 0;
            invalidate();
        }
    }

    /** Selects the value equal to text; unknown text leaves the selection as it is. */
    public void setSelected(String text) {
        setSelected(dataList.indexOf(text));
    }

    public String getSelectedText() {
        return dataList.isEmpty() ? "" : dataList.get(selectedIndex);
    }

    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /** A column that cannot scroll ignores drags; its value is set by code only. */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / 5f : 40 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        for (int step = -3; step <= 3; step++) {
            int index = selectedIndex + step;
            if (loop) {
                index = ((index % dataList.size()) + dataList.size()) % dataList.size();
            } else if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + step * itemHeight + moveOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize((18 - 6 * distance) * density);
            paint.setColor(step == 0 && Math.abs(moveOffset) < itemHeight / 2 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole rows dragged past the middle move the selection by one each.
                while (moveOffset > itemHeight / 2 && (loop || selectedIndex > 0)) {
                    selectedIndex = (selectedIndex - 1 + dataList.size()) % dataList.size();
                    moveOffset -= itemHeight;
                }
                while (moveOffset < -itemHeight / 2 && (loop || selectedIndex < dataList.size() - 1)) {
                    selectedIndex = (selectedIndex + 1) % dataList.size();
                    moveOffset += itemHeight;
                }
                if (!loop) {
                    if (selectedIndex == 0 && moveOffset > 0 || selectedIndex == dataList.size() - 1 && moveOffset < 0) {
                        moveOffset = 0;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveOffset = 0;
                invalidate();
                performClick();
                if (selectListener != null) {
                    selectListener.onSelect(dataList.get(selectedIndex));
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
