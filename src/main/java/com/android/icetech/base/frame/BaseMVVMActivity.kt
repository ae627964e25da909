package com.android.icetech.base.frame

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui.activity.DeviceInfo
import java.lang.reflect.ParameterizedType

/**
 * Base of the screens backed by a view model [VM], named as the direct generic argument of the
 * subclass. onCreate runs, in this order: the view model is made, [inject] (arguments, ARouter
 * injection, window flags), setContentView([layoutId]), [initView], [initListener],
 * [vmAfterCreate] (observers and first requests). Every click routed to this listener reaches
 * [viewClick].
 *
 * The Java screens name the same steps getLayoutId, initData (before initView), loadData and
 * reportPage (after vmAfterCreate) and onViewClick / onWidgetClick.
 */
abstract class BaseMVVMActivity<VM : BaseViewModel> : BaseFeatureActivity(), View.OnClickListener {

    lateinit var mViewModel: VM

    val viewModel: VM @JvmName("viewModelValue") get() = mViewModel

    val vm: VM get() = mViewModel

    fun getViewModel(): VM = mViewModel

    abstract val layoutId: Int

    abstract fun initView()

    abstract fun initListener()

    open fun inject() {}

    open fun vmAfterCreate() {}

    open fun viewClick(view: View) {
        onViewClick(view)
        onWidgetClick(view)
    }

    open fun initData() {}

    open fun loadData() {}

    open fun reportPage() {}

    open fun onViewClick(view: View) {}

    open fun onWidgetClick(view: View) {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this).get(vmClass)
        lifecycle.addObserver(mViewModel)
        inject()
        initData()
        setContentView(layoutId)
        initView()
        initListener()
        vmAfterCreate()
        loadData()
        reportPage()
    }

    override fun onClick(view: View) {
        viewClick(view)
    }

    /**
     * Dark (true) or light (false) status bar icons over a transparent status bar.
     */
    fun setStatusBarTextColor(isDark: Boolean) {
        DeviceInfo.makeStatusBarTransparent(this)
        DeviceInfo.setStatusBarDark(isDark, this)
    }

    /**
     * Hides the navigation bar until the user swipes it back.
     */
    fun hintBottomNavigationBar() {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(mViewModel)
    }
}
