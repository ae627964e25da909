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
 * One line of text that follows the pull: "下拉刷新", "释放立即刷新",
 * "正在刷新...", "刷新完成".
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    /**
     * The header holds only this title line, while the library's ClassicsHeader also shows an
     * arrow, a progress image and a last-update time line.
     */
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
                titleText.setText("释放立即刷新");
                break;
            case Refreshing:
                titleText.setText("正在刷新...");
                break;
            case RefreshFinish:
                titleText.setText("刷新完成");
                break;
            default:
                titleText.setText("下拉刷新");
                break;
        }
    }

    public CharSequence getTitleText() {
        return titleText.getText();
    }
}
