// Stand-in for SmartRefreshLayout 1.x (not served by the registry): a text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshState;

/**
 * One line of text under the list: "Pull up to load more", "Release to load", "Loading...", or
 * "No more data" once the last page is in.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final TextView titleText;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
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
        if (noMoreData) {
            titleText.setText("No more data");
            return;
        }
        switch (state) {
            case ReleaseToLoad:
                titleText.setText("Release to load");
                break;
            case Loading:
                titleText.setText("Loading...");
                break;
            case LoadFinish:
                titleText.setText("Load complete");
                break;
            default:
                titleText.setText("Pull up to load more");
                break;
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        onStateChanged(RefreshState.None);
    }

    public CharSequence getTitleText() {
        return titleText.getText();
    }
}
