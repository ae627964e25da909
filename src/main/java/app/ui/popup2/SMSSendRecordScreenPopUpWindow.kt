/*
 * Builds a filter popup for SMS send records. It offers eight toggle labels plus a flow-wrapped
 * list of channel items, and keeps the selected label texts and the selected channel items in two
 * lists whose combined size is shown on the confirm button. `builder()` must run first, because it
 * inflates the layout and assigns the lateinit views that every listener setter and handler
 * touches. On confirm, each selected label text is mapped through two enums into type codes or
 * device codes, the channel ids are gathered, and everything goes to the confirm listener before
 * the popup closes. Reset clears all selection state, restores every label's look, and then
 * notifies its listener.
 */
package app.ui.popup2

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import app.ui.popup.RecyclerSpaceDecoration
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.SMSDeviceScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.SMSTypeScreenEnum
import com.android.icetech.base.ui.recycler.FlowLayoutManager
import com.android.icetech.car_park.R
import app.sms.adapter.SMSAreaAdapter

/**
 * 短信发送渠道筛选
 */
class SMSSendRecordScreenPopUpWindow(private val context: Context, private val mRootView: View) : BaseScreenPopUpWindow<SMSSendRecordScreenPopUpWindow>(), SMSAreaAdapter.OnItemClickListener {

    /**
     * Dimmed backdrop; once `setOnDismissClickListener` has run, tapping it dismisses the popup.
     */
    private lateinit var viewBg: View
    private lateinit var tvDeviceError: TextView
    private lateinit var tvMonthError: TextView
    private lateinit var tvVipError: TextView
    private lateinit var tvCenterError: TextView
    private lateinit var tvSoftError: TextView
    private lateinit var tvSpeak: TextView
    private lateinit var tvCamera: TextView
    private lateinit var tvOutCamera: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvConfirm: TextView
    private lateinit var tvReset: TextView
    /**
     * Each flag tracks whether its label is selected. Only that label's click handler flips it,
     * and only `resetData` clears it.
     */
    private var isDeviceError = false
    private var isMonthError = false
    private var isVipError = false
    private var isCenterError = false
    private var isSoftError = false
    private var isSpeak = false
    private var isCamera = false
    private var isOutCamera = false
    /**
     * Number of selected labels plus selected channels, recomputed after every toggle and passed
     * unchanged to the confirm listener.
     */
    private var selectCount = 0
    /**
     * Holds the displayed text of each selected label, not a code. Deselecting removes by text
     * equality, so a label's text must stay the same between taps.
     */
    private val selectedNameList: MutableList<String> = ArrayList()

    // 确认时交给回调的筛选条件
    private val typeList: MutableList<String> = ArrayList()
    private val deviceList: MutableList<String> = ArrayList()
    /**
     * Channel ids as strings, rebuilt from `aisleSelectList` on each confirm.
     */
    private val aisleIdList: MutableList<String> = ArrayList()
    private var smsAreaAdapter: SMSAreaAdapter? = null
    /**
     * Backing list for the adapter. Its items' `isCheck` flags carry the channel selection, and
     * `setChannelData` replaces it.
     */
    private var aisleList: MutableList<FetchAisleListResponseDTO.DataBean> = ArrayList()
    /**
     * Holds the same item objects as `aisleList`, so unchecking an item and removing it here refer
     * to one object.
     */
    private var aisleSelectList: MutableList<FetchAisleListResponseDTO.DataBean> = ArrayList()
    /**
     * Toggles `isCheck` on the tapped item and adds it to or removes it from `aisleSelectList`,
     * then re-pushes the whole list so the adapter redraws. `position` indexes `aisleList`, so the
     * adapter must be showing that same list.
     */
    override fun onItemClickListener(view: View, position: Int) {
        if (aisleList[position].isCheck) {
            aisleList[position].isCheck = false
            aisleSelectList.remove(aisleList[position])
        } else {
            aisleList[position].isCheck = true
            aisleSelectList.add(aisleList[position])
        }
        smsAreaAdapter?.setData(aisleList)
        smsAreaAdapter?.notifyDataSetChanged()
        // Repeats the count logic of `setButtonStatus`, because channel taps never call it. For
        // example, two labels plus one newly checked channel gives 3, and the button shows
        // `str_finished_num` formatted with 3.
        selectCount = selectedNameList.size + aisleSelectList.size
        if (selectCount > 0) {
            tvConfirm.text = ResourceUtils.getFormattedString(context, R.string.str_finished_num, selectCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(context, R.string.str_finish)
        }
    }


    /**
     * Inflates the layout, finds every view, attaches the channel adapter and wires the eight
     * label toggles, then lets the base class create the window over `mRootView`. Returns this so
     * the listener setters can be chained after it.
     */
    @SuppressLint("InflateParams")
    fun builder(): SMSSendRecordScreenPopUpWindow {
        //View加载
        val view = View.inflate(context, R.layout.pop_sms_send_record, null)
        viewBg = view.findViewById(R.id.view_bg)
        // Half-transparent backdrop behind the filter panel.
        viewBg.alpha = 0.5f
        tvDeviceError = view.findViewById(R.id.tv_device_error)
        tvMonthError = view.findViewById(R.id.tv_month_error)
        tvVipError = view.findViewById(R.id.tv_vip_error)
        tvCenterError = view.findViewById(R.id.tv_center_error)
        tvSoftError = view.findViewById(R.id.tv_soft_error)
        tvSpeak = view.findViewById(R.id.tv_speak)
        tvCamera = view.findViewById(R.id.tv_camera)
        tvOutCamera = view.findViewById(R.id.tv_out_camera)
        recyclerView = view.findViewById(R.id.recycler_view)
        // The flow layout wraps channel chips onto new rows instead of a single column.
        recyclerView.setLayoutManager(FlowLayoutManager())
        smsAreaAdapter = SMSAreaAdapter(context)
        recyclerView.setAdapter(smsAreaAdapter)
        // The popup itself is the item listener, so channel taps arrive in `onItemClickListener`.
        smsAreaAdapter?.setOnItemClickListener(this)
        val value = HashMap<String, Int>()
        // The spacing decoration is configured by a map with one entry, keyed `bottom_decoration`,
        // set to 20.
        value["bottom_decoration"] = 20
        recyclerView.addItemDecoration(RecyclerSpaceDecoration(value))
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvReset = view.findViewById(R.id.tv_reset)
        // All eight label handlers share one pattern: flip the flag, add or remove the label's
        // text, then restyle it. Styling comes last because `setButtonStatus` recounts from the
        // lists, so they must already be updated.
        tvDeviceError.setOnClickListener {
            if (isDeviceError) {
                isDeviceError = false
                selectedNameList.remove(tvDeviceError.text.toString())
                setButtonStatus(tvDeviceError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isDeviceError = true
                selectedNameList.add(tvDeviceError.text.toString())
                setButtonStatus(tvDeviceError, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        tvMonthError.setOnClickListener {
            if (isMonthError) {
                isMonthError = false
                selectedNameList.remove(tvMonthError.text.toString())
                setButtonStatus(tvMonthError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isMonthError = true
                selectedNameList.add(tvMonthError.text.toString())
                setButtonStatus(tvMonthError, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        tvVipError.setOnClickListener {
            if (isVipError) {
                isVipError = false
                selectedNameList.remove(tvVipError.text.toString())
                setButtonStatus(tvVipError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isVipError = true
                selectedNameList.add(tvVipError.text.toString())
                setButtonStatus(tvVipError, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        tvCenterError.setOnClickListener {
            if (isCenterError) {
                isCenterError = false
                selectedNameList.remove(tvCenterError.text.toString())
                setButtonStatus(tvCenterError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isCenterError = true
                selectedNameList.add(tvCenterError.text.toString())
                setButtonStatus(tvCenterError, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        tvSoftError.setOnClickListener {
            if (isSoftError) {
                isSoftError = false
                selectedNameList.remove(tvSoftError.text.toString())
                setButtonStatus(tvSoftError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isSoftError = true
                selectedNameList.add(tvSoftError.text.toString())
                setButtonStatus(tvSoftError, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        tvSpeak.setOnClickListener {
            if (isSpeak) {
                isSpeak = false
                selectedNameList.remove(tvSpeak.text.toString())
                setButtonStatus(tvSpeak, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isSpeak = true
                selectedNameList.add(tvSpeak.text.toString())
                setButtonStatus(tvSpeak, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        tvCamera.setOnClickListener {
            if (isCamera) {
                isCamera = false
                selectedNameList.remove(tvCamera.text.toString())
                setButtonStatus(tvCamera, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isCamera = true
                selectedNameList.add(tvCamera.text.toString())
                setButtonStatus(tvCamera, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        tvOutCamera.setOnClickListener {
            if (isOutCamera) {
                isOutCamera = false
                selectedNameList.remove(tvOutCamera.text.toString())
                setButtonStatus(tvOutCamera, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isOutCamera = true
                selectedNameList.add(tvOutCamera.text.toString())
                setButtonStatus(tvOutCamera, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        //基类方法 创建窗口
        setup(context, view, mRootView)
        return this
    }


    /**
     * Called when the backdrop is tapped, just before the popup dismisses.
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }

    /**
     * Binds the backdrop click, which notifies the listener and then dismisses. Calling this
     * before `builder()` fails, because `viewBg` is still uninitialized.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): SMSSendRecordScreenPopUpWindow {
        viewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    /**
     * 重置回调
     */
    interface OnResetListener {
        fun onReset()
    }

    /**
     * The reset button clears all state first, then notifies the listener, then closes the popup.
     * The listener receives no values.
     */
    fun setResetListener(listener: OnResetListener): SMSSendRecordScreenPopUpWindow {
        tvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * 确认回调
     */
    interface OnConfirmListener {
        /**
         * `typeList` and `deviceList` carry enum codes rather than label texts, and `aisleIdList`
         * carries channel ids.
         */
        fun onConfirm(selectCount: Int, typeList: List<String>, deviceList: List<String>, aisleIdList: List<String>)
    }

    fun setConfirmListener(listener: OnConfirmListener): SMSSendRecordScreenPopUpWindow {
        // Each confirm rebuilds the three output lists from the current selection. Clearing them
        // first keeps repeated confirms from piling up old entries.
        tvConfirm.setOnClickListener {
            if (typeList.size > 0) {
                typeList.clear()
            }
            if (deviceList.size > 0) {
                deviceList.clear()
            }
            if (aisleIdList.size > 0) {
                aisleIdList.clear()
            }
            for (i in selectedNameList.indices) {
                // The type enum is tried first, and the device enum only when the type lookup is
                // empty. A name mapped by neither enum goes into no list, although `selectCount`
                // still includes it.
                if (ResourceUtils.isNotEmpty(SMSTypeScreenEnum.getCodeByDeviceType(selectedNameList[i]))) {
                    typeList.add(SMSTypeScreenEnum.getCodeByDeviceType(selectedNameList[i]))
                } else if (ResourceUtils.isNotEmpty(SMSDeviceScreenEnum.getCodeByDeviceType(selectedNameList[i]))) {
                    deviceList.add(SMSDeviceScreenEnum.getCodeByDeviceType(selectedNameList[i]))
                }
            }
            for (i in aisleSelectList.indices) {
                aisleIdList.add(aisleSelectList[i].id.toString())
            }
            // These are the popup's own lists, which the next confirm or reset clears and refills.
            listener.onConfirm(selectCount, typeList, deviceList, aisleIdList)
            dismiss()
        }
        return this
    }

    /**
     * Applies a text colour and a background drawable; despite its name, `backgroundColor`
     * receives a drawable resource id. It then recounts the selections for the confirm label. With
     * zero selected the button reads `str_finish`; with one it reads `str_finished_num` formatted
     * with 1.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(context, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(context, backgroundColor))
        selectCount = selectedNameList.size + aisleSelectList.size
        if (selectCount > 0) {
            tvConfirm.text = ResourceUtils.getFormattedString(context, R.string.str_finished_num, selectCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(context, R.string.str_finish)
        }
    }

    // 重置选择
    private fun resetData() {
        // The selection lists are cleared before the restyling below. That way each
        // `setButtonStatus` call recounts to 0 and leaves the plain finish label.
        selectCount = 0
        selectedNameList.clear()
        typeList.clear()
        deviceList.clear()
        aisleIdList.clear()
        aisleSelectList.clear()
        // Unchecks every channel in place, which also resets the objects that `aisleSelectList`
        // had shared before it was cleared.
        for (i in aisleList.indices) {
            aisleList[i].isCheck = false
        }
        smsAreaAdapter?.setData(aisleList)
        smsAreaAdapter?.notifyDataSetChanged()
        tvConfirm.text = ResourceUtils.getString(context, R.string.str_finish)
        // These flags must be cleared too, otherwise the next tap on a label would take the
        // deselect branch for a label that now looks unselected.
        isDeviceError = false
        isMonthError = false
        isVipError = false
        isCenterError = false
        isSoftError = false
        isSpeak = false
        isCamera = false
        isOutCamera = false
        // Restores all eight labels to grey text on the unselected background.
        setButtonStatus(tvDeviceError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvMonthError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvVipError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvCenterError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvSoftError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvSpeak, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvCamera, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvOutCamera, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Keeps the caller's list object itself, so later taps set `isCheck` directly on the caller's
     * items. If this runs before `builder()`, the adapter is still null: the list is stored but
     * not shown until something else pushes data to the adapter.
     */
    fun setChannelData(aisleList: List<FetchAisleListResponseDTO.DataBean>) {
        this.aisleList = aisleList as MutableList<FetchAisleListResponseDTO.DataBean>
        smsAreaAdapter?.setData(this.aisleList)
        smsAreaAdapter?.notifyDataSetChanged()
    }
}
