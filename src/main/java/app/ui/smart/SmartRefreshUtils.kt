package app.ui.smart

import android.content.Context
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Instances come only from create(), which installs the classic header and footer before this
 * wrapper is built.
 */
class SmartRefreshUtils private constructor(private val refreshLayout: RefreshLayout) {

    private var refreshListener: RefreshListener? = null  //刷新监听
    private var loadMoreListener: LoadMoreListener? = null//加载更多监听

    interface RefreshListener {
        fun onRefresh()
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }

    /**
     * 自动触发刷新
     */
    fun autoRefresh() {
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
    }

    /**
     * 纯滚动模式
     *
     * @return SmartRefreshUtils
     */
    fun pureScrollMode(): SmartRefreshUtils {
        refreshLayout.setEnableRefresh(false)//关闭下拉刷新
        refreshLayout.setEnableLoadMore(false)//关闭加载更多
        refreshLayout.setEnablePureScrollMode(true)
        return this
    }

    /**
     * 刷新操作成功
     */
    fun success() {
        // Makes the same two calls as autoRefresh(), in the same order.
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
    }

    /**
     * 是否可以下拉刷新
     *
     * @param isCanRefresh 是否可下拉刷新
     * @return SmartRefreshUtils
     */
    fun isCanRefresh(isCanRefresh: Boolean): SmartRefreshUtils {
        refreshLayout.setEnableRefresh(isCanRefresh)
        return this
    }

    /**
     * 自动触发加载更多
     */
    fun autoLoadMore() {
        refreshLayout.autoLoadMore()
    }

    /**
     * 是否可以上拉加载
     *
     * @return SmartRefreshUtils
     */
    fun isCanLoadMore(isCanLoadMore: Boolean): SmartRefreshUtils {
        refreshLayout.setEnableLoadMore(isCanLoadMore)
        return this
    }

    /**
     * 操作失败
     */
    fun fail() {
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    /**
     * 加载更多完成
     */
    fun finishLoadMore() {
        refreshLayout.finishLoadMore()
    }

    /**
     * 加载更多完成，且没有更多数据
     */
    fun finishLoadMoreWithNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData()
    }

    /**
     * 设置加载更多监听
     */
    fun setLoadMoreListener(loadMoreListener: LoadMoreListener?): SmartRefreshUtils {
        this.loadMoreListener = loadMoreListener
        // A null listener only turns load-more off, and no callback is registered.
        if (loadMoreListener == null) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setEnablePureScrollMode(false)
            refreshLayout.setEnableLoadMore(true)//开启加载更多
            refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { loadMore ->
                loadMore.finishLoadMore(1000)
                // Reads the stored field when the event fires, so the listener passed most
                // recently is the one invoked.
                this@SmartRefreshUtils.loadMoreListener!!.onLoadMore()
            })
        }
        return this
    }

    /**
     * 设置刷新监听
     */
    fun setRefreshListener(refreshListener: RefreshListener?): SmartRefreshUtils {
        this.refreshListener = refreshListener
        // Same pattern as setLoadMoreListener(). A null listener only turns refresh off.
        // Otherwise the listener is stored and a callback is registered.
        if (refreshListener == null) {
            refreshLayout.setEnableRefresh(false)
        } else {
            refreshLayout.setEnablePureScrollMode(false)
            refreshLayout.setEnableRefresh(true)//开启下拉刷新
            // Each non-null call registers a fresh callback. The callback always delegates to the
            // stored field.
            refreshLayout.setOnRefreshListener(OnRefreshListener { refresh ->
                refresh.finishRefresh(3000, false)
                this@SmartRefreshUtils.refreshListener!!.onRefresh()
            })
        }
        return this
    }

    companion object {

        fun create(layout: RefreshLayout, context: Context): SmartRefreshUtils {
            //设置 经典 头部风格
            layout.setRefreshHeader(ClassicsHeader(context))
            //设置 经典 脚部风格
            layout.setRefreshFooter(ClassicsFooter(context))
            return SmartRefreshUtils(layout)
        }
    }
}
