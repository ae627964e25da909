package app.ui.smart

import android.content.Context
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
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

    init {
        refreshLayout.i(false)
        refreshLayout.q(true)
    }

    /**
     * 自动触发刷新
     */
    fun autoRefresh() {
        refreshLayout.r(true)
        refreshLayout.f(true)
    }

    /**
     * 纯滚动模式
     *
     * @return SmartRefreshUtils
     */
    fun pureScrollMode(): SmartRefreshUtils {
        refreshLayout.s(false)//关闭下拉刷新
        refreshLayout.n(false)//关闭加载更多
        refreshLayout.g(true)
        refreshLayout.p(true)
        refreshLayout.e(true)
        return this
    }

    /**
     * 刷新操作成功
     */
    fun success() {
        // Makes the same two calls as autoRefresh(), in the same order.
        refreshLayout.r(true)
        refreshLayout.f(true)
    }

    /**
     * 是否可以下拉刷新
     *
     * @param isCanRefresh 是否可下拉刷新
     * @return SmartRefreshUtils
     */
    fun isCanRefresh(isCanRefresh: Boolean): SmartRefreshUtils {
        refreshLayout.s(isCanRefresh)
        return this
    }

    /**
     * 自动触发加载更多
     */
    fun autoLoadMore() {
        refreshLayout.n()
    }

    /**
     * 是否可以上拉加载
     *
     * @return SmartRefreshUtils
     */
    fun isCanLoadMore(isCanLoadMore: Boolean): SmartRefreshUtils {
        refreshLayout.n(isCanLoadMore)
        return this
    }

    /**
     * 操作失败
     */
    fun fail() {
        refreshLayout.h()
    }

    /**
     * 设置加载更多监听
     */
    fun setLoadMoreListener(loadMoreListener: LoadMoreListener?): SmartRefreshUtils {
        this.loadMoreListener = loadMoreListener
        // A null listener only calls n(false), and no callback is registered.
        if (loadMoreListener == null) {
            refreshLayout.n(false)
        } else {
            refreshLayout.g(false)
            refreshLayout.n(true)//开启加载更多
            refreshLayout.a(OnLoadMoreListener { loadMore ->
                loadMore.f(1000)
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
        // Same pattern as setLoadMoreListener(). A null listener only calls s(false). Otherwise
        // the listener is stored and a callback is registered.
        if (refreshListener == null) {
            refreshLayout.s(false)
        } else {
            refreshLayout.g(false)
            refreshLayout.s(true)//开启下拉刷新
            // Each non-null call registers a fresh callback through a(). The callback always
            // delegates to the stored field.
            refreshLayout.a(OnRefreshListener { refresh ->
                refresh.a(3000, false)
                this@SmartRefreshUtils.refreshListener!!.onRefresh()
            })
        }
        return this
    }

    companion object {

        fun create(layout: RefreshLayout, context: Context): SmartRefreshUtils {
            //设置 经典 头部风格
            layout.a(ClassicsHeader(context) as RefreshHeader)
            //设置 经典 脚部风格
            layout.a(ClassicsFooter(context) as RefreshFooter)
            return SmartRefreshUtils(layout)
        }
    }
}
