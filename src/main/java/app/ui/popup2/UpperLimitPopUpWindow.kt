/*
 * Shows a small, wrap-content popup from pop_upper_limit, anchored below mRootView. inflate() must
 * run before show() or dismiss(), which both read the lateinit window. The popup is not focusable,
 * so the host window keeps key focus, and it is outside-touchable, so touches outside it close it.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.ui.ResourceUtils
import com.android.icetech.car_park.R

class UpperLimitPopUpWindow(private val mContext: Context,private val mRootView:View) {

    /**
     * mPopUpWindow
     */
    private lateinit var mPopUpWindow: PopupWindow

    /**
     * 初始化界面
     */
    fun inflate():UpperLimitPopUpWindow{

        //加载页面
        val popView=View.inflate(mContext,R.layout.pop_upper_limit,null)

        //实例化
        mPopUpWindow= PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        //设置背景
        mPopUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,android.R.color.transparent))

        //不可以获取焦点
        mPopUpWindow.isFocusable=false

        //外部可以触摸
        mPopUpWindow.isOutsideTouchable = true

        return this
    }


    /**
     * 消失
     */
    fun dismiss(){

        // The guard makes dismiss() a no-op when the popup is already closed.
        if (mPopUpWindow.isShowing){
            mPopUpWindow.dismiss()
        }
    }

    /**
     * 显示
     */
    fun show():UpperLimitPopUpWindow{

        // The guard prevents showing the popup twice.
        if (!mPopUpWindow.isShowing){
            mPopUpWindow.showAsDropDown(mRootView)
        }

        return this
    }

}
