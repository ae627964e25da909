/*
 * A title bar that inflates view_title into itself and offers setters for its back button, left
 * icon-and-text block, centre title and right text. Construction first binds the child views, then
 * reads title_msg and right_title_msg from the XML attributes, and only then applies them, because
 * the lateinit views must exist before they are used. hideLeftBack and showLeftBack show the back
 * block and the left block one at a time. The text setters ignore empty strings, keeping the
 * current text, and each click setter replaces any listener set before.
 */
package com.android.icetech.base.ui.title

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.icetech.base.R
import com.android.icetech.base.ui.title.view.OnLeftAttributeClickListener
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils

/**
 * 自定义标题栏
 */
class TitleBarView @SuppressLint("InflateParams") constructor(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    /**
     * This is declared above the init block so its null initializer runs before initAttrs fills
     * it. Moved below init, the initializer would run later and wipe the XML value.
     */
    private var titleMessage: String? = null
    private var rightTitleMessage: String? = null

    init {
        initView(context)
        initAttrs(context, attrs)
        initTitleMsg()
    }

    private fun initTitleMsg() {
        if (!TextUtils.isEmpty(titleMessage)) {
            detailTitle.setText(titleMessage)
        }

        if (!TextUtils.isEmpty(rightTitleMessage)) {
            rightTitle.setText(rightTitleMessage)
        }
    }

    private lateinit var rootLayout: RelativeLayout

    private lateinit var backImage: ImageView

    private lateinit var leftLayout: LinearLayout

    private lateinit var leftImage: ImageView

    private lateinit var leftText: TextView

    private lateinit var detailTitle: TextView

    private lateinit var backLayout: RelativeLayout

    private lateinit var rightTitle: TextView

    private fun initView(context: Context?) {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.view_title, this)
        // With this as the root, inflate attaches the layout to the bar and returns the bar
        // itself, so these lookups search the inflated children.
        rootLayout = view.findViewById(R.id.rel_root)
        backImage = view.findViewById(R.id.iv_back)
        leftLayout = view.findViewById(R.id.lin_left)
        leftImage = view.findViewById(R.id.iv_left)
        leftText = view.findViewById(R.id.tv_left)
        detailTitle = view.findViewById(R.id.tv_detail_title)
        backLayout = view.findViewById(R.id.rel_back)
        rightTitle = view.findViewById(R.id.tv_right_title)

    }

    /**
     * 隐藏左侧返回键
     */
    fun hideLeftBack() {
        // The left block takes the place of the back block; showLeftBack swaps both visibilities
        // back.
        backLayout.visibility = View.GONE
        leftLayout.visibility = View.VISIBLE
    }

    fun showLeftBack() {
        backLayout.visibility = View.VISIBLE
        leftLayout.visibility = View.GONE
    }

    /**
     * 设置背景色
     */
    fun setBackGroundColor(color: Int) {
        // color is a resource id handed to setBackgroundResource, not an ARGB value.
        rootLayout.setBackgroundResource(color)
    }

    /**
     * 设置返回键资源
     */
    fun setBackIcon(drawable: Int) {
        backImage.setImageDrawable(ResourceUtils.getDrawable(context, drawable))
    }

    /**
     * 设置左边按钮
     */
    fun setLeftAttribute(titleMsg: String, drawables: Int) {
        if (titleMsg.isNotEmpty()) {
            leftText.text = titleMsg
        }
        // Resource ids are positive, so passing 0 or less leaves the current icon unchanged.
        if (drawables > 0) {
            leftImage.setImageDrawable(ResourceUtils.getDrawable(context, drawables))
        }
    }

    /**
     * 设置左边按钮点击事件
     */
    fun setOnLeftAttributeOnClickListener(listener: OnLeftAttributeClickListener) {
        // The listener is invoked when the whole left block is tapped, not only its image or text.
        leftLayout.setOnClickListener {
            listener.leftAttributeOnClick()
        }
    }

    /**
     *  左侧返回事件
     */
    fun setOnLeftReturnClick(mListener: OnTitleClickListener) {
        backLayout.setOnClickListener {
            mListener.leftReturnOnClick()
        }
    }

    /**
     *  右侧字体事件
     */
    fun setOnRightTitleClick(mListener: OnRightTitleClickListener) {
        rightTitle.setOnClickListener {
            mListener.rightTitleOnClick()
        }
    }

    /**
     * 设置右侧文字标题
     */
    fun setRightTitleMessage(titleMsg: String) {
        if (titleMsg.isNotEmpty()) {
            rightTitle.text = titleMsg
        }
    }

    /**
     * 设置标题颜色
     */
    fun setTitleColor(color: Int) {
        // color is a colour resource id resolved through ResourceUtils, not an ARGB value.
        detailTitle.setTextColor(ResourceUtils.getColor(context, color))
    }

    /**
     * 设置标题
     */
    fun setTitleMessage(titleMsg: String) {
        if (titleMsg.isNotEmpty()) {
            detailTitle.text = titleMsg
        }
    }

    private fun initAttrs(context: Context?, attrs: AttributeSet?) {
        val mTypedArray =
            context!!.obtainStyledAttributes(attrs, R.styleable.TitleBarView)
        titleMessage = mTypedArray.getString(R.styleable.TitleBarView_title_msg)
        rightTitleMessage =
            mTypedArray.getString(R.styleable.TitleBarView_right_title_msg)
        // The typed array is recycled once both strings are read and must not be used after this.
        mTypedArray.recycle()
    }
}
