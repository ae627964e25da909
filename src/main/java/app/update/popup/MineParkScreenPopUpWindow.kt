/*
 * Shows a filter popup with three toggle buttons for park types and reports the chosen types when
 * the confirm button is pressed. builder() inflates the layout, looks up the views and wires the
 * toggles, so it must run before any set…Listener call, since those use views assigned there. Each
 * toggle flips its flag, adds or removes its label in selectTypeList and restyles itself through
 * setButtonStatus, which also refreshes selectCount and the confirm text. On confirm, the selected
 * labels are mapped to codes through MineParkScreenEnum. Reset and a backdrop tap close the popup
 * through their own listeners.
 */
package app.update.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.MineParkScreenEnum
import com.android.icetech.mine.R

/**
 * mContext is used for inflating the layout and loading colours, drawables and strings. mRootView
 * is only passed on to the base class's setup.
 */
class MineParkScreenPopUpWindow(private val mContext: Context, private val mRootView: View) :
        BaseScreenPopUpWindow<MineParkScreenPopUpWindow>() {

    private lateinit var mViewBg: View
    private lateinit var mTvAllPark: TextView
    private lateinit var mTvVipPark: TextView
    private lateinit var mTvNormalPark: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView
    /**
     * Mirrors selectTypeList.size. It is refreshed only inside setButtonStatus, so it is correct
     * after every toggle or reset.
     */
    private var selectCount = 0
    /**
     * Each flag records whether its button is selected. It stays in step with whether that
     * button's label is in selectTypeList.
     */
    private var isAllPark = false
    private var isVipPark = false
    private var isNormalPark = false
    /**
     * Holds the visible labels of the selected buttons in click order. Codes are not derived until
     * confirm.
     */
    private val selectTypeList: MutableList<String> = ArrayList()
    /**
     * Holds the codes built on confirm. The same list object is handed to the listener and is
     * cleared and refilled on the next confirm.
     */
    private val compileTypeList: MutableList<String> = ArrayList()

    interface OnConfirmListener {
        /**
         * 选择结果
         *
         * @param count      选择数目
         * @param typeList 类型集合
         */
        fun onConfirm(count: Int, typeList: List<String>)
    }

    interface OnDismissClickListener {
        /**
         * 关闭弹窗
         */
        fun onDismissClick()
    }

    interface OnResetListener {
        /**
         * 重置按钮
         */
        fun onReset()
    }

    /**
     * Must be the first call on a new popup. Every lateinit view is assigned here, and later
     * listener setters touch them. Returns this so setters can be chained.
     */
    fun builder(): MineParkScreenPopUpWindow {
        val inflate = View.inflate(mContext, R.layout.pop_mine_park_screen, null)
        mViewBg = inflate.findViewById(R.id.view_bg)
        mViewBg.alpha = 0.5f
        mTvAllPark = inflate.findViewById(R.id.tv_all_park)
        mTvVipPark = inflate.findViewById(R.id.tv_vip_park)
        mTvNormalPark = inflate.findViewById(R.id.tv_normal_park)
        mTvConfirm = inflate.findViewById(R.id.tv_confirm)
        mTvReset = inflate.findViewById(R.id.tv_reset)
        // Hands the inflated layout and root view to the base class. This happens before the click
        // handlers are attached.
        setup(mContext, inflate, mRootView)

        // A toggle uses the button's current text as the key both to add and to remove. If the
        // text changes while selected, the old entry would not be removed.
        mTvAllPark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isAllPark) {
                    isAllPark = false
                    selectTypeList.remove(mTvAllPark.text.toString())
                    setButtonStatus(mTvAllPark, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                } else {
                    isAllPark = true
                    selectTypeList.add(mTvAllPark.text.toString())
                    setButtonStatus(mTvAllPark, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })
        mTvVipPark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isVipPark) {
                    isVipPark = false
                    selectTypeList.remove(mTvVipPark.text.toString())
                    setButtonStatus(mTvVipPark, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                } else {
                    isVipPark = true
                    selectTypeList.add(mTvVipPark.text.toString())
                    setButtonStatus(mTvVipPark, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })
        mTvNormalPark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isNormalPark) {
                    isNormalPark = false
                    selectTypeList.remove(mTvNormalPark.text.toString())
                    setButtonStatus(mTvNormalPark, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                } else {
                    isNormalPark = true
                    selectTypeList.add(mTvNormalPark.text.toString())
                    setButtonStatus(mTvNormalPark, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })
        return this
    }

    /**
     * Requires builder() to have run, because mTvConfirm is lateinit. Calling this again replaces
     * the previous click handler.
     */
    fun setConfirmListener(listener: OnConfirmListener): MineParkScreenPopUpWindow {
        mTvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                if (compileTypeList.isNotEmpty()) {
                    compileTypeList.clear()
                }
                // A label whose code comes back empty is skipped. compileTypeList can therefore be
                // shorter than selectCount.
                for (i in selectTypeList.indices) {
                    if (ResourceUtils.isNotEmpty(MineParkScreenEnum.codeFromParkType(selectTypeList[i]))) {
                        compileTypeList.add(MineParkScreenEnum.codeFromParkType(selectTypeList[i]))
                    }
                }
                // count is the number of selected labels, not the number of codes passed.
                listener.onConfirm(selectCount, compileTypeList)
            }
        })
        return this
    }

    /**
     * The listener is notified before dismiss(), so its work runs while the popup is still
     * showing.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): MineParkScreenPopUpWindow {
        mViewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    /**
     * Clears the selection first, so the listener sees no selected types before the popup closes.
     */
    fun setResetListener(listener: OnResetListener): MineParkScreenPopUpWindow {
        mTvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * For example, selecting two buttons makes selectTypeList size 2, so the confirm text becomes
     * str_finished_num formatted with 2. Deselecting both drops it to 0, and the text falls back
     * to str_finish.
     */
    private fun setButtonStatus(view: TextView, color: Int, image: Int) {
        view.setTextColor(ResourceUtils.getColor(mContext, color))
        view.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, image))
        selectCount = selectTypeList.size
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Clears the flags and the list before restyling. That way each setButtonStatus call computes
     * a count of 0 and leaves the confirm text as str_finish.
     */
    private fun resetData() {
        isAllPark = false
        isNormalPark = false
        isVipPark = false
        selectTypeList.clear()
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        setButtonStatus(mTvAllPark, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvVipPark, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvNormalPark, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }
}
