// Stand-in for SmartRefreshLayout 1.x (not served by the registry): the states it passes through.
package com.scwang.smartrefresh.layout.api;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
