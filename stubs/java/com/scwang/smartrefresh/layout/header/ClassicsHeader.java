// Stand-in for SmartRefreshLayout 1.x (not served by the registry): a text header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshState;

/**
 * One line of text that follows the pull: "Pull down to refresh", "Release to refresh",
 * "Refreshing...", "Refresh complete".
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView titleText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        titleText = new TextView(context);
        titleText.setTextColor(0xFF666666);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(RefreshState.None);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                titleText.setText("Release to refresh");
                break;
            case Refreshing:
                titleText.setText("Refreshing...");
                break;
            case RefreshFinish:
                titleText.setText("Refresh complete");
                break;
            default:
                titleText.setText("Pull down to refresh");
                break;
        }
    }

    public CharSequence getTitleText() {
        return titleText.getText();
    }
}
