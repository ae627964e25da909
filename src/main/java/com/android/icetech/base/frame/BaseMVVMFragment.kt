package com.android.icetech.base.frame

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.android.ellerix.base.ui.loading.HttpProgress
import java.lang.reflect.ParameterizedType

/**
 * Base of the fragments backed by a view model [VM], named as the direct generic argument of the
 * subclass. onCreateView runs, in this order: the view model is made, [inject] (arguments), the
 * [layoutId] layout is inflated, [initView], [initListener], [vmAfterCreate]. Every click routed
 * to this listener reaches [viewClick].
 */
abstract class BaseMVVMFragment<VM : BaseViewModel> : Fragment(), View.OnClickListener {

    lateinit var mViewModel: VM

    val viewModel: VM get() = mViewModel

    abstract val layoutId: Int

    abstract fun inject()

    abstract fun initView(view: View)

    abstract fun initListener()

    abstract fun vmAfterCreate()

    abstract fun viewClick(view: View)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this).get(vmClass)
        lifecycle.addObserver(mViewModel)
        inject()
        val view = inflater.inflate(layoutId, container, false)
        initView(view)
        initListener()
        vmAfterCreate()
        return view
    }

    override fun onClick(view: View) {
        viewClick(view)
    }

    /**
     * 显示加载框
     */
    fun showLoading() {
        HttpProgress.getLazyInstance().showLoading(activity)
    }

    /**
     * 隐藏加载框
     */
    fun dismissLoading() {
        HttpProgress.getLazyInstance().hideLoading()
    }

    /**
     * Lays the screen out under the status bar, with dark status bar icons when [isFullScreen].
     */
    fun setFullScreen(isFullScreen: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.decorView?.systemUiVisibility = if (isFullScreen) {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    open fun addFragment(fragmentManager: FragmentManager, layoutId: Int, fragment: Fragment, tag: String, bundle: Bundle?) {
        if (bundle != null) {
            fragment.arguments = bundle
        }
        fragmentManager.beginTransaction().add(layoutId, fragment, tag).commit()
    }

    open fun replaceFragment(fragmentManager: FragmentManager, layoutId: Int, fragment: Fragment, tag: String, bundle: Bundle?) {
        if (bundle != null) {
            fragment.arguments = bundle
        }
        fragmentManager.beginTransaction().replace(layoutId, fragment, tag).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mViewModel.isInitialized) {
            lifecycle.removeObserver(mViewModel)
        }
    }
}
