// Stand-in for SmartRefreshLayout 1.x (not served by the registry): the footer contract.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A view shown below the content while it is pulled up or loading more.
 */
public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshState state);

    /** True when the list has no more pages; the footer then says so and no load-more starts. */
    void setNoMoreData(boolean noMoreData);
}
