// Stand-in for SmartRefreshLayout 1.x (not served by the registry): the header contract.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A view shown above the content while it is pulled down or refreshing.
 */
public interface RefreshHeader {

    View getView();

    /** Called when the state changes: pulled, ready to release, refreshing, finished. */
    void onStateChanged(RefreshState state);
}
