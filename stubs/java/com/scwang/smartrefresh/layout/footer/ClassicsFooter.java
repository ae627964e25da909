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
 * One line of text under the list: "上拉加载更多", "释放立即加载", "正在加载...", or
 * "没有更多数据了" once the last page is in.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /**
     * The footer holds only this text view, while the library's ClassicsFooter also shows an arrow
     * and a progress image beside its text.
     */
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
            titleText.setText("没有更多数据了");
            return;
        }
        switch (state) {
            case ReleaseToLoad:
                titleText.setText("释放立即加载");
                break;
            case Loading:
                titleText.setText("正在加载...");
                break;
            case LoadFinish:
                titleText.setText("加载完成");
                break;
            default:
                titleText.setText("上拉加载更多");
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
