/*
 * A license-plate input widget: seven or eight single-character cells backed by an EditText with a
 * hidden cursor, which only collects typed text. The EditText's TextWatcher moves each piece of
 * input into stringBuffer and then clears the EditText. The cells mirror stringBuffer, and
 * touching a filled cell makes the next input replace that character instead of being appended.
 * The delete key and the add button change the buffer and cell count through shared state (count,
 * currentPosition, itemViewCount, isUpdateContent), which every path must keep in step with
 * stringBuffer.
 */
package com.android.icetech.base.ui.license

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.icetech.base.R
import app.ui.ResourceUtils
import app.picker.LicensePlatePopUpWindow

class BaseLicensePlateView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    companion object {
        /**
         * Cell ids in plate order; a cell's index in this list is its character position, and the
         * touch listener maps a touched view id back to that index.
         */
        val tvCodeIds = listOf(
            R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4,
            R.id.tv_code5, R.id.tv_code6, R.id.tv_code7, R.id.tv_code8
        )

    }

    private var edPlate: EditText? = null// 输入框

    private var tvAddPlate: TextView? = null//加减号

    /**
     * Kept equal to stringBuffer.length after each append or delete; onKeyDelete uses it as the
     * end index of the character it removes.
     */
    private var count: Int = 0//当前位置

    private var inputContent: String? = null // 当前输入的车牌号码

    private var currentPosition: Int = 0 // 当前选择的位置

    private var isNormalCar: Boolean = false // 是否是普通车辆8位

    /**
     * Set by touching a filled cell or by setDefaultPlateText, and reset after one replacement so
     * later input appends again.
     */
    private var isUpdateContent: Boolean = false // true 为修改内容

    /**
     * Always eight slots; slot 7 is hidden in seven-cell mode.
     */
    private var textViews: Array<TextView?> = arrayOfNulls<TextView>(8)//车牌号码控件

    val editText: EditText
        get() = edPlate!!

    /**
     * Number of active cells, 7 or 8; it caps how long stringBuffer may grow and bounds the touch
     * loop.
     */
    private var itemViewCount: Int = 7

    private val touchListener = OnFrameTouchListener()

    inner class OnFrameTouchListener : View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {

            if (v is TextView) {
                val tv = v as TextView
                tv.setFocusable(true)
                val content = tv.getText() as String
                // An empty cell is not consumed and does not select anything, so the next input is
                // appended at the end.
                if (TextUtils.isEmpty(content)) {
                    isUpdateContent = false
                    return false
                }

                val viewId = tv.id
                // Only active cells are scanned, so in seven-cell mode the hidden eighth cell
                // keeps its background.
                for (i in 0 until itemViewCount) {
                    if (viewId == tvCodeIds[i]) {
                        currentPosition = i
                        if (!TextUtils.isEmpty(textViews[i]?.text.toString())) {
                            isUpdateContent = true
                        }
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_select)
                    } else {
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    }
                }
                if (currentPosition == 0){
                    LicensePlatePopUpWindow.isOnce(false)
                }else{
                    LicensePlatePopUpWindow.isOnce(true)
                }
            }
            // Non-TextView views and filled cells consume the touch.
            return true
        }
    }

    // 获取当前输出内容
    val licenseContent: String
        get() {
            // Empty string when nothing has been entered.
            return if (stringBuffer.length > 0) stringBuffer.toString() else ""
        }
    /**
     * 默认显示车牌号码
     * @param plate
     */
    fun setDefaultPlateText(plate: String) {
        // Buffer, counters and all eight cell texts are cleared first, so nothing from an earlier
        // plate survives.
        stringBuffer.setLength(0)
        count = 0
        currentPosition = 0
        inputContent = ""
        isUpdateContent = false
        for (tv in textViews) {
            tv?.text = ""
        }
        if(ResourceUtils.isNotEmpty(plate)){
            // Plates longer than seven characters switch to eight cells before the text is set, so
            // the watcher's length cap accepts all eight.
            if (plate.length > 7) {
                itemViewCount = 8
                isNormalCar = true
                textViews[7]?.visibility = View.VISIBLE
                tvAddPlate?.visibility = View.GONE
                // setText sends the whole plate through the watcher, which appends it to
                // stringBuffer. It runs with the values reset above, before isUpdateContent and
                // currentPosition are set below.
                edPlate?.setText(plate)
            } else {
                isNormalCar = false
                itemViewCount = 7
                textViews[7]?.visibility = View.GONE
                tvAddPlate?.visibility = View.VISIBLE
                edPlate?.setText(plate)
            }
            // This overrides the watcher's highlight of the next empty cell: the last filled cell
            // is selected and marked for replacement. Example: a seven-character plate leaves
            // currentPosition at 6.
            for (i in textViews.indices) {
                if (plate.length - 1 == i) {
                    isUpdateContent = true
                    textViews[i]?.setBackgroundResource(R.drawable.ic_license_select)
                } else {
                    textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                }
            }
            currentPosition = plate.length - 1
        } else {
            isNormalCar = false
            itemViewCount = 7
            textViews[7]?.visibility = View.GONE
            tvAddPlate?.visibility = View.VISIBLE
            // Setting empty text is ignored by the watcher, so the view stays cleared.
            edPlate?.setText(plate)
        }
    }

    /**
     * Declared above the init block because Kotlin runs initializers in source order; initView and
     * the watcher need it to exist. It holds the plate, and the cells only display it.
     */
    private val stringBuffer = StringBuilder()

    init {
        // Inflating with this as root attaches the cells, so the findViewById calls below work.
        LayoutInflater.from(context).inflate(R.layout.view_base_license_plate,this)
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        for (i in tvCodeIds.indices) {
            textViews[i] = findViewById<TextView>(tvCodeIds[i])
            textViews[i]?.setOnTouchListener(touchListener)
        }
        edPlate = findViewById(R.id.ed_plate)
        edPlate?.setCursorVisible(false)
        setListener()
        tvAddPlate = findViewById(R.id.tv_add_plate)
        tvAddPlate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Shrinking to seven cells drops the eighth character. Example: length 8,
                // delete(7, 8) leaves 7, and count follows.
                if (isNormalCar) {
                    itemViewCount = 7
                    tvAddPlate?.visibility = View.VISIBLE
                    textViews[7]?.visibility = View.GONE
                    isNormalCar = false
                    tvAddPlate?.text = ResourceUtils.getString(context, R.string.str_new_energy)
                    if (stringBuffer.length >= 7) {
                        stringBuffer.delete(7, 8)
                        count = stringBuffer.length
                        inputContent = stringBuffer.toString()
                    }
                } else {
                    // Growing to eight cells shows an empty eighth cell, so one more character can
                    // be appended.
                    itemViewCount = 8
                    textViews[7]?.visibility = View.VISIBLE
                    tvAddPlate?.visibility = View.GONE
                    isNormalCar = true
                    for (i in textViews.indices) {
                        if (!TextUtils.isEmpty(textViews[6]!!.text.toString()) && currentPosition == 6) {
                            textViews[currentPosition]?.setBackgroundResource(R.drawable.ic_license_select)
                        } else {
                            textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                        }
                    }
                    textViews[7]?.text=("")

                }
            }
        })
    }

    private fun setListener() {
        edPlate?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(events: Editable) {
                // clear() and setText("") below re-enter this watcher with empty text; this check
                // stops that recursion.
                if (events.toString() != "") {
                    // 如果是修改内容，直接修改StringBuffer
                    if (isUpdateContent && currentPosition >= 0
                        && !TextUtils.isEmpty(textViews[currentPosition]!!.text.toString())
                    ) {
                        // Replaces the selected character with the typed text. Example: buffer
                        // ABCDEFG, currentPosition 2, input X gives ABXDEFG; count does not
                        // change. The currentPosition >= 0 test covers the -1 that onKeyDelete
                        // leaves once the buffer is empty.
                        stringBuffer.replace(currentPosition, currentPosition + 1, events.toString())
                        stringBuffer.delete(currentPosition, currentPosition)
                        events.clear()
                        textViews[currentPosition]!!.setText(stringBuffer[currentPosition].toString())
                        for (i in textViews.indices) {
                            if (i == currentPosition) {
                                textViews[currentPosition]?.setBackgroundResource(R.drawable.ic_license_select)
                            } else {
                                textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                            }
                        }
                        isUpdateContent = false
                        return
                    }
                    // A full plate drops the input. Example: with seven cells and a buffer length
                    // of 7, 7 > 6, so the text is discarded.
                    if (stringBuffer.length > itemViewCount - 1) {
                        edPlate?.setText("")
                        return
                    }
                    // The whole text is appended at once, so a multi-character setText fills
                    // several cells.
                    stringBuffer.append(events)
                    edPlate?.setText("")
                    count = stringBuffer.length
                    if (count == 0){
                        LicensePlatePopUpWindow.isOnce(false)
                    }else{
                        LicensePlatePopUpWindow.isOnce(true)
                    }
                    inputContent = stringBuffer.toString()
                    for (i in 0 until stringBuffer.length) {
                        if (textViews[i] != null) {
                            textViews[i]!!.text = (inputContent!![i].toString())
                        }
                    }
                    // The cell at count (the next empty one) is highlighted and becomes
                    // currentPosition; with count 8 no cell matches and currentPosition is left
                    // unchanged.
                    for (i in textViews.indices) {
                        if (i == count) {
                            textViews[i]?.setBackgroundResource(R.drawable.ic_license_select)
                            currentPosition = i
                        } else {
                            textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                        }
                    }
                }
            }
        })
        edPlate?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Only the key-down half of DEL deletes, so one press removes one character.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // the delete key is always consumed here
                    onKeyDelete()
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    /**
     * 删除键
     */
    fun onKeyDelete(): Boolean {
        // Does nothing on an empty buffer.
        if (stringBuffer.length > 0) {

            // Always removes the last character, whichever cell is selected, and isUpdateContent
            // is left as it was.
            stringBuffer.delete(count - 1, count)
            count--
            inputContent = stringBuffer.toString()
            // Clears the cell that just lost its character. Example: length 5 becomes 4, and cell
            // 4 is cleared.
            textViews[stringBuffer.length]?.text = ("")
            // Points at the last filled cell; this is -1 once the buffer is empty.
            currentPosition = count - 1
            // Any delete that leaves seven or fewer characters returns to seven cells and shows
            // the add button again.
            if (stringBuffer.length <= 7) {
                itemViewCount = 7
                isNormalCar = false
                tvAddPlate?.visibility = View.VISIBLE
                textViews[7]?.visibility = View.GONE
            }
            for (i in textViews.indices) {
                // With nothing left, the first cell is highlighted.
                if (count != 0) {
                    if (currentPosition == i) {
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_select)
                    } else {
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    }
                } else {
                    textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    textViews[0]?.setBackgroundResource(R.drawable.ic_license_select)
                }

            }
            if (count == 0){
                LicensePlatePopUpWindow.isOnce(false)
            }else{
                LicensePlatePopUpWindow.isOnce(true)
            }
        }
        // The key listener ignores this result.
        return false
    }
}
