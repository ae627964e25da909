package com.android.icetech.base.frame

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.android.ellerix.base.ui.loading.HttpProgress
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("Registered")
open class BaseFeatureActivity : FragmentActivity() {
    interface MainThreadListener {
        fun onMainThread()
    }

    interface IOThreadListener {
        fun onIOThread()
    }

    /**
     * 方法描述：
     * 添加 Fragment 到容器中
     * @param fragmentManager fragment 管理者
     * @param layoutId        屏幕中的容器 id
     * @param fragment        要添加的 {@link androidx.fragment.app.Fragment}
     * @param tag             tag 标签
     * @param bundle          data 数据包
     */
    open fun addFragment(
        fragmentManager: FragmentManager,
        layoutId: Int,
        fragment: androidx.fragment.app.Fragment,
        tag: String,
        bundle: Bundle?
    ) {
        if (bundle != null) {
            fragment.arguments = bundle
        }
        // commit() is asynchronous: the fragment is attached later on the main thread, not before
        // this returns.
        fragmentManager.beginTransaction().add(
            layoutId,
            fragment,
            tag
        ).commit()
    }

    /**
     * 方法描述：
     * 隐藏 Fragment
     * @param fragmentManager fragment 管理者
     * @param layoutId        屏幕中的容器 id
     * @param fragment        要隐藏的 {@link androidx.fragment.app.Fragment}
     * @param tag             tag 标签
     * @param bundle          data 数据包
     */
    open fun hideFragment(
        fragmentManager: FragmentManager,
        layoutId: Int,
        fragment: androidx.fragment.app.Fragment,
        tag: String,
        bundle: Bundle?
    ) {
        if (bundle != null) {
            fragment.arguments = bundle
        }
        fragmentManager.beginTransaction().hide(fragment).commit()
    }

    /**
     * 隐藏加载框
     */
    fun hideLoading() {
        HttpProgress.getLazyInstance().hideLoading()
    }


    /**
     * Every subclass is counted as a page visit on creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //页面埋点
        val map: MutableMap<String, Any> = HashMap()
        // javaClass is the runtime subclass, so each page reports its own fully qualified name.
        map["current class"] = javaClass.name
        MobclickAgent.onEventObject(this, "visit page", map)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 方法描述：
     * 替换容器中的 Fragment
     * @param fragmentManager fragment 管理者
     * @param layoutId        屏幕中的容器 id
     * @param fragment        要替换的 {@link androidx.fragment.app.Fragment}
     * @param tag             tag 标签
     * @param bundle          data 数据包
     */
    open fun replaceFragment(
        fragmentManager: FragmentManager,
        layoutId: Int,
        fragment: androidx.fragment.app.Fragment,
        tag: String,
        bundle: Bundle?
    ) {
        if (bundle != null) {
            fragment.arguments = bundle
        }
        // replace removes every fragment currently in layoutId before adding this one.
        fragmentManager.beginTransaction().replace(
            layoutId,
            fragment,
            tag
        ).commit()
    }

    /**
     * @description 开启协程线程，执行定制化延迟
     * @param timeMillis 定制化延迟时间，单位毫秒
     * @param mListener 主线程操作回调接口
     * @see MainThreadListener
     */
    fun setGlobalScopeThread(timeMillis: Long, mListener: MainThreadListener) {
        // GlobalScope is not cancelled with the activity, so the callback still fires after
        // timeMillis when the page has finished.
        GlobalScope.launch(Dispatchers.Main) {
            // delay suspends without blocking the UI thread; zero or negative timeMillis continues
            // at once.
            delay(timeMillis)
            mListener.onMainThread()
        }
    }

    /**
     * @description 开启异步线程
     * @param mListener 异步线程操作回调接口
     * @see IOThreadListener
     */
    fun setIOThread(mListener: IOThreadListener) {
        // The callback runs on the IO pool, so it must not touch views directly.
        GlobalScope.launch(Dispatchers.IO) {
            mListener.onIOThread()
        }
    }

    /**
     * 方法描述：
     * 加载对话框
     */
    fun showLoadingDialog() {
        // One shared HttpProgress instance, so hideLoading() from any page closes it.
        HttpProgress.getLazyInstance().showLoading(this)
    }
}
