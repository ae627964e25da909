/*
 * Shows a full-width popup below mRootView that collects a typed deletion reason and hands it to a
 * caller's listener when confirm is tapped. builder() must run first, because it inflates
 * pop_arrears_delete, fills the lateinit view fields and creates the PopupWindow that every other
 * method reads. After that, setOnDeleteClickListener and show() can be chained, since both return
 * this. Tapping the dimmed backdrop or the dismiss button closes the popup, while taps on the
 * content container are swallowed.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.ResourceUtils
import com.android.icetech.car_park.R

class ArrearsDeletePopUpWindow(private val mContext: Context,private val mRootView:View) {

    /**
     * mPopUpWindow
     */
    private lateinit var mPopUpWindow: PopupWindow

    /**
     * mViewBg
     */
    private lateinit var mViewBg:View

    /**
     * mLinRoot
     */
    private lateinit var mLinRoot:LinearLayout

    /**
     * mBtnDismiss
     */
    private lateinit var mBtnDismiss:TextView

    /**
     * mBtnConfirm
     */
    private lateinit var mBtnConfirm:TextView

    /**
     * mEdContent
     */
    private lateinit var mEdContent:EditText

    /**
     * 初始化界面
     */
    fun builder():ArrearsDeletePopUpWindow{

        //加载页面
        val popView=View.inflate(mContext,R.layout.pop_arrears_delete,null)

        //查找控件
        mViewBg=popView.findViewById(R.id.view_bg)
        // Half alpha makes the backdrop translucent, so the screen behind shows through dimmed;
        // its click listener below closes the popup.
        mViewBg.alpha=0.5f
        mLinRoot=popView.findViewById(R.id.lin_root)
        mBtnDismiss=popView.findViewById(R.id.btn_dismiss)
        mBtnConfirm=popView.findViewById(R.id.btn_confirm)
        mEdContent=popView.findViewById(R.id.ed_content)

        //初始化popup
        initPopup(popView)

        mViewBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        mBtnDismiss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        //拦截内容区域的点击，避免触发背景的消失
        mLinRoot.setOnClickListener { }

        return this
    }

    /**
     * initPopup
     */
    private fun initPopup(popView: View){

        //实例化
        mPopUpWindow= PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        //设置背景
        mPopUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,android.R.color.transparent))

        //设置是否隐藏
        mPopUpWindow.isOutsideTouchable=false
        // Focusable plus INPUT_METHOD_NEEDED let the EditText take focus and raise the soft
        // keyboard, and ADJUST_RESIZE asks the window to resize around it; outside touches do not
        // dismiss, so closing goes through the backdrop or dismiss button.
        mPopUpWindow.isFocusable=true
        mPopUpWindow.softInputMode=SOFT_INPUT_ADJUST_RESIZE
        mPopUpWindow.inputMethodMode=PopupWindow.INPUT_METHOD_NEEDED

    }

    /**
     * 是否正在展示
     */
    fun isShowing():Boolean{
        // Calling this before builder() throws UninitializedPropertyAccessException, because
        // mPopUpWindow is lateinit.
        return mPopUpWindow.isShowing
    }


    /**
     * 消失
     */
    fun dismiss(){

        // The check means repeated calls, such as a confirm tap followed by a back-press path, do
        // nothing once the popup is closed.
        if (mPopUpWindow.isShowing){
            mPopUpWindow.dismiss()
        }

    }

    /**
     * 显示
     */
    fun show():ArrearsDeletePopUpWindow{

        if (!mPopUpWindow.isShowing){
            // The popup is anchored just below mRootView, and the check stops a second show while
            // it is already open.
            mPopUpWindow.showAsDropDown(mRootView)
        }

        return this
    }


    /**
     * 删除确认接口
     */
    interface OnDeleteClickListener{

        fun onDeleteClick(deleteReason:String)
    }

    /**
     * setOnDeleteClickListener
     */
    fun setOnDeleteClickListener(listener: OnDeleteClickListener):ArrearsDeletePopUpWindow{

        // Each call replaces the previous confirm handler, and it must follow builder() because
        // mBtnConfirm is lateinit.
        mBtnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                // The text is read after dismiss(), and the EditText still holds it; an empty
                // field is passed on as an empty string.
                listener.onDeleteClick(mEdContent.text.toString())
            }
        })

        return this
    }

}
