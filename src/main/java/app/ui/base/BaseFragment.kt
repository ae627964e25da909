/*
 * Base Android fragment that inflates a subclass layout, runs a fixed setup sequence and attaches
 * a ViewModel whose class is read from the subclass's generic type argument. onCreate sets the
 * status bar look before calling super. onCreateView then calls initArguments, initView,
 * initListener, initViewModel and initData in that order, so the ViewModel can be used only from
 * observeViewModel onward. Clicks delivered to this listener go to onViewClick. Helpers show or
 * hide a shared loading dialog and add or replace child fragments by tag.
 */
package app.ui.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.android.icetech.base.frame.BaseViewModel
import com.android.ellerix.base.ui.loading.HttpProgress
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VM : BaseViewModel> : Fragment(), View.OnClickListener {

    /**
     * Assigned in initViewModel during onCreateView. Reading it earlier, for example in
     * initArguments or initView, throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    /** The view model as most subclasses name it. */
    val viewModel: VM get() = mViewModel

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    /**
     * 警告：观察必须的写在这里
     */
    abstract fun observeViewModel()

    abstract fun initData()

    abstract fun onViewClick(v: View)

    /** Listeners of the views found in initView; runs right after it. */
    open fun initListener() {}

    abstract fun initArguments()

    override fun onClick(view: View) {
        onViewClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransparentStatusBar()//设置沉浸视图.
        // On API 23 and up this overwrites the systemUiVisibility just set, leaving
        // LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR and dropping LAYOUT_STABLE.
        setFullScreen(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        initArguments()
        initView(view)
        initListener()
        initViewModel()
        initData()
        return view
    }

    @SuppressLint("ObsoleteSdkInt", "UseRequireInsteadOfGet")
    private fun setTransparentStatusBar() {//设置状态栏透明
        // Below Lollipop, only KitKat gets a translucent status bar, through
        // FLAG_TRANSLUCENT_STATUS. Older versions return with the window unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            return
        }

        val window = activity!!.window
        // The translucent flags are cleared because while they are set the window ignores
        // statusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        val decorView = window.decorView
        decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 初始化ViewModel
     */
    @Suppress("UNCHECKED_CAST")
    private fun initViewModel() {
        // 得到当前界面的VM类型的Class对象
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // The lookup above works only when the direct superclass is BaseFragment with a concrete
        // class argument, for example class LoginFragment : BaseFragment<LoginViewModel>.
        // ViewModelProviders.of(this) scopes the instance to this fragment, so it survives
        // configuration changes.
        mViewModel = ViewModelProviders.of(this)[vmClass]

        lifecycle.addObserver(mViewModel)
        // Called only after mViewModel is assigned, so observers can read it.
        observeViewModel()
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
     * 设置是or否全屏
     */
    fun setFullScreen(isFullScreen: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Safe calls make this do nothing when no activity is attached. LIGHT_STATUS_BAR draws
            // dark status bar icons for light backgrounds.
            activity?.window?.decorView?.systemUiVisibility = if (isFullScreen) {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    /**
     * Activity是否被回收 当>=17才可以
     * @return true：被回收了 false：活着呢
     */
    @RequiresApi(17)
    private fun isActivityGone(): Boolean {
        val activity = activity
        // isDestroyed exists only from API 17, hence the annotation.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    /**
     * 带Tag的Fragment的添加
     *
     * @param fragmentManager
     * @param layoutId
     * @param fragment
     * @param tag
     */
    @RequiresApi(17)
    open fun addFragment(
        fragmentManager: FragmentManager, layoutId: Int, fragment: Fragment,
        tag: String, argument: Bundle?
    ) {
        // Skips the transaction when there is no host activity or the activity is finishing or
        // destroyed.
        if (isActivityGone()) {
            return
        }
        // A null argument keeps whatever arguments the fragment already has.
        if (argument != null) {
            fragment.arguments = argument
        }

        // commit is asynchronous, so the fragment is attached on a later pass of the main thread,
        // not before this method returns.
        fragmentManager.beginTransaction()
            .add(layoutId, fragment, tag)
            .commit()

    }

    /**
     * 带Tag的Fragment的替换
     *
     * @param fragmentManager
     * @param layoutId
     * @param fragment
     * @param tag
     */
    open fun replaceFragment(
        fragmentManager: FragmentManager, layoutId: Int, fragment: Fragment,
        tag: String, argument: Bundle?
    ) {
        if (argument != null) {
            fragment.arguments = argument
        }
        fragmentManager.beginTransaction()
            .replace(layoutId, fragment, tag)
            .commit()


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onDestroy() {
        super.onDestroy()
        // The observer is removed only while the activity is still alive, for example when just
        // this fragment is removed. When the activity is finishing, it is left registered.
        if (!activity!!.isFinishing && !activity!!.isDestroyed) {
            lifecycle.removeObserver(mViewModel)
        }
    }
}
