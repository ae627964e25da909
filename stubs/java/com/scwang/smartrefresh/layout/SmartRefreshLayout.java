// Stand-in for SmartRefreshLayout 1.x (not served by the registry): a pull-to-refresh container
// with the calls the app makes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view (the first child that is not a header or footer). Pulling the content
 * down past the header's height while it is at its top starts a refresh; pulling it up past the
 * footer's height at its bottom starts a load-more. The listener is told, and the header or footer
 * stays in view until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * A pull moves the content by half the finger's travel, with no upper bound.
     * SmartRefreshLayout damps a pull past the header's height and caps how far it can go.
     */
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean pureScrollMode = false;
    private boolean noMoreData = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    /** Positive while the content is pulled down, negative while it is pulled up. */
    private int offset;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            content = child;
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        footer.setNoMoreData(noMoreData);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** In pure scroll mode the content can be pulled and springs back, but nothing is started. */
    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh && !pureScrollMode;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore && !pureScrollMode;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean autoRefresh() {
        if (!isEnableRefresh() || state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!isEnableLoadMore() || noMoreData || state != RefreshState.None) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This finishes at once. SmartRefreshLayout's no-argument finishRefresh instead waits a
        // short default time, counted from when the refresh opened.
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /** Ends a running refresh after delayed ms; a later or earlier finish that finds none does nothing. */
    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        Runnable finish = () -> {
            if (state == RefreshState.Refreshing) {
                // Here RefreshFinish passes at once and the header closes straight away.
                // SmartRefreshLayout keeps the header in view for the time its onFinish returns.
                setState(RefreshState.RefreshFinish);
                reset();
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // This finishes at once, whereas SmartRefreshLayout's no-argument finishLoadMore waits a
        // short default time before closing the footer.
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /** Ends a load-more and marks the list complete: the footer says so and no load-more starts. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    private RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMore) {
        Runnable finish = () -> {
            if (noMore) {
                setNoMoreData(true);
            }
            if (state == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                reset();
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    /**
     * Here the header opens in one layout pass, whether from autoRefresh or a release.
     * SmartRefreshLayout animates it open.
     */
    private void startRefresh() {
        // A new first page is coming, so the list may have more pages again.
        setNoMoreData(false);
        offset = headerHeight();
        setState(RefreshState.Refreshing);
        requestLayout();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        offset = -footerHeight();
        setState(RefreshState.Loading);
        requestLayout();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /**
     * The content snaps back in one layout pass. SmartRefreshLayout animates the header or footer
     * closed.
     */
    private void reset() {
        offset = 0;
        setState(RefreshState.None);
        requestLayout();
    }

    private void setState(RefreshState newState) {
        state = newState;
        if (header != null) {
            header.onStateChanged(newState);
        }
        if (footer != null) {
            footer.onStateChanged(newState);
        }
    }

    private int headerHeight() {
        return header == null ? 0 : Math.max(header.getView().getMeasuredHeight(), header.getView().getMinimumHeight());
    }

    private int footerHeight() {
        return footer == null ? 0 : Math.max(footer.getView().getMeasuredHeight(), footer.getView().getMinimumHeight());
    }

    private boolean canPullDown() {
        return (isEnableRefresh() || pureScrollMode) && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return (isEnableLoadMore() && !noMoreData || pureScrollMode) && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && (dy > 0 && canPullDown() || dy < 0 && canPullUp())) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None && !dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (pulled > 0 && canPullDown()) {
                    offset = pulled;
                    setState(!pureScrollMode && offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (pulled < 0 && canPullUp()) {
                    offset = pulled;
                    setState(!pureScrollMode && -offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    offset = 0;
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(contentHeight, height) : contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, offset, width, offset + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            view.layout(0, offset - view.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(0, height + offset, width, height + offset + view.getMeasuredHeight());
        }
    }
}
