/*
 * Lays out a licence-plate entry row of eight character cells, fed by a hidden EditText. Each
 * character typed into that EditText is moved into stringBuffer and the field is cleared, so the
 * buffer is the only record of the plate and the cells are redrawn from it. The add button
 * switches between seven and eight cells, and the delete key removes the last character. Touching
 * a filled cell turns on update mode, so the next typed character replaces that cell instead of
 * being appended. All keyboard show, hide and switch calls go through
 * UnlicensedCarsActivity.keyboardUtil.
 */
package com.android.icetech.base.scan.view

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
import com.android.icetech.base.scan.UnlicensedCarsActivity
import app.ui.ResourceUtils

/**
 * @Description: 手动录入车牌 view
 */
class LicensePlateView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * 输入的车牌
     */
    private val stringBuffer = StringBuilder()

    /**
     * 当前输入车牌的位数
     */
    private var currentPosition = 0

    /**
     * Filled by initView in the order of codeViewIds, so index i shows character i of the plate.
     */
    private var textViews = arrayOfNulls<TextView>(8)

    /**
     * One listener instance is shared by all eight cells; it tells them apart by view id.
     */
    private val touchListener = OnFrameTouchListener()

    /**
     * plateEdit is assigned by initView during construction, so the non-null assertion holds once
     * the view exists.
     */
    fun getEditText(): EditText = plateEdit!!

    /**
     * 输入的车牌号
     */
    fun getLicenseContent(): String =
        if (stringBuffer.length > 0) stringBuffer.toString() else ""

    /**
     * Mirror of stringBuffer, reset after each append or delete and used to refill the cells.
     */
    private var inputContent: String? = null

    /**
     * 车牌边框
     */
    private var plateEdit: EditText? = null
    /**
     * 添加车牌
     */
    private var addPlateView: TextView? = null
    /**
     * 当前edittext输入位数
     */
    private var count = 7
    /**
     * 点击到哪个view,返回view下标0-7
     */
    private var itemViewCount = 0
    /**
     * 是否是普通车
     */
    private var isNormalCar = false
    /**
     * 标志是修改还是新增车牌,true 修改
     */
    private var isUpdateContent = false

    init {
        // The layout must be inflated before initView, because every findViewById there looks
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.view_license_plate, this)
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Binds every id in codeViewIds to a cell and attaches the shared touch listener.
        for (i in codeViewIds.indices) {
            textViews[i] = findViewById(codeViewIds[i])
            textViews[i]?.setOnTouchListener(touchListener)
        }
        plateEdit = findViewById(R.id.ed_plate)
        // The EditText only collects keystrokes; the cells show the result, so its cursor is
        // hidden.
        plateEdit?.isCursorVisible = false
        setListener()
        addPlateView = findViewById(R.id.tv_add_plate)
        addPlateView?.setOnClickListener {
            // Switching back to seven cells: when an eighth character exists it is dropped, e.g.
            // "ABCDEFGH" becomes "ABCDEFG". With exactly seven characters, delete(7, 8) removes
            // nothing.
            if (isNormalCar) {
                count = 7
                addPlateView?.visibility = View.VISIBLE
                textViews[7]?.visibility = View.GONE
                isNormalCar = false
                addPlateView?.text = ResourceUtils.getString(context,R.string.str_new_energy)
                if (stringBuffer.length >= 7) {
                    stringBuffer.delete(7, 8)
                    currentPosition = stringBuffer.length
                    inputContent = stringBuffer.toString()
                }
            } else {
                count = 8
                textViews[7]?.visibility = View.VISIBLE
                addPlateView?.visibility = View.GONE
                isNormalCar = true
                // The test does not depend on i. When cell 6 is filled and selected, every pass
                // re-highlights it; otherwise every cell is unselected.
                for (i in textViews.indices) {
                    if (!TextUtils.isEmpty(textViews[6]!!.text.toString()) && itemViewCount == 6) {
                        textViews[itemViewCount]?.setBackgroundResource(R.drawable.ic_license_select)
                    } else {
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    }
                }
                // Clears any text left in the eighth cell from an earlier trim before it is shown
                // again.
                textViews[7]?.text = ""
            }
        }
    }

    /**
     * 录入车牌所使用到监听
     */
    private fun setListener() {
        plateEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Clearing the field with setText("") or clear() fires this watcher again with
                // empty text, and this check makes that second call do nothing.
                if (editable.toString() != "") {
                    // Update mode: the typed character overwrites the selected filled cell, leaves
                    // the buffer length and currentPosition as they are, and then closes the
                    // keyboard.
                    if (isUpdateContent && itemViewCount >= 0 && !TextUtils.isEmpty(textViews[itemViewCount]!!.text.toString())) {
                        stringBuffer.replace(itemViewCount, itemViewCount + 1, editable.toString())
                        stringBuffer.delete(itemViewCount, itemViewCount)
                        editable.clear()
                        textViews[itemViewCount]!!.text =
                            stringBuffer[itemViewCount].toString()
                        for (j in textViews.indices) {
                            if (j == itemViewCount) {
                                textViews[itemViewCount]?.setBackgroundResource(R.drawable.ic_license_select)
                            } else {
                                textViews[j]?.setBackgroundResource(R.drawable.ic_license_un_select)
                            }
                        }
                        isUpdateContent = false
                        UnlicensedCarsActivity.keyboardUtil?.hideKeyboard()
                        return
                    }

                    // Buffer already holds count characters, so the input is thrown away.
                    if (stringBuffer.length > count - 1) {
                        plateEdit?.setText("")
                        return
                    }
                    stringBuffer.append(editable)
                    plateEdit?.setText("")
                    currentPosition = stringBuffer.length
                    // changeKeyboard receives false only when no character has been entered, and
                    // true otherwise.
                    if (currentPosition == 0) {
                        UnlicensedCarsActivity.keyboardUtil?.changeKeyboard(false)
                    } else {
                        UnlicensedCarsActivity.keyboardUtil?.changeKeyboard(true)
                    }
                    inputContent = stringBuffer.toString()
                    // The keyboard is hidden once every active cell is filled.
                    if (stringBuffer.length == count) {
                        UnlicensedCarsActivity.keyboardUtil?.hideKeyboard()
                    }
                    for (i in 0 until stringBuffer.length) {
                        textViews[i]?.text = inputContent!![i].toString()
                    }
                    // Highlights the next empty cell and records it as the selection. For example,
                    // after three characters the cell at index 3 is highlighted.
                    for (i in textViews.indices) {
                        if (i == currentPosition) {
                            textViews[i]?.setBackgroundResource(R.drawable.ic_license_select)
                            itemViewCount = i
                        } else {
                            textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                        }
                    }
                }
            }
        })
        // Only ACTION_DOWN of the delete key is handled and consumed; the matching ACTION_UP
        // returns false.
        plateEdit?.setOnKeyListener { _, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_DEL) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    onKeyDelete()
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    /**
     * Removes the character just before currentPosition and clears the cell at the new buffer
     * length. It does nothing when the buffer is empty and always returns false.
     */
    fun onKeyDelete(): Boolean {
        if (stringBuffer.length > 0) {
            stringBuffer.delete(currentPosition - 1, currentPosition)
            currentPosition--
            inputContent = stringBuffer.toString()
            if (textViews[stringBuffer.length] != null) {
                textViews[stringBuffer.length]!!.text = ""
            }
            // Selects the last filled cell, or -1 once the buffer is empty.
            itemViewCount = currentPosition - 1
            // Any length of seven or less falls back to seven cells. For example, deleting from an
            // eight-character plate hides the eighth cell and shows the add button again.
            if (stringBuffer.length <= 7) {
                count = 7
                isNormalCar = false
                addPlateView?.visibility = View.VISIBLE
                textViews[7]?.visibility = View.GONE
            }
            for (i in textViews.indices) {
                if (currentPosition != 0) {
                    if (itemViewCount == i) {
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_select)
                    } else {
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    }
                } else {
                    textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    textViews[0]?.setBackgroundResource(R.drawable.ic_license_select)
                }
            }
            if (currentPosition == 0) {
                UnlicensedCarsActivity.keyboardUtil?.changeKeyboard(false)
            } else {
                UnlicensedCarsActivity.keyboardUtil?.changeKeyboard(true)
            }
        }
        return false
    }

    /**
     * view的点击事件
     */
    internal inner class OnFrameTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Touching an empty cell ends update mode and leaves the event unconsumed; touching a
            // filled one selects it for overwriting.
            if (view is TextView) {
                view.isFocusable = true
                if (TextUtils.isEmpty(view.text as String)) {
                    isUpdateContent = false
                    return false
                }
                val id = view.id
                // Only the first count cells are scanned, so the hidden eighth cell is never
                // selected while count is 7.
                for (i in 0 until count) {
                    if (id == codeViewIds[i]) {
                        itemViewCount = i
                        if (!TextUtils.isEmpty(textViews[i]?.text.toString())) {
                            isUpdateContent = true
                        }
                        UnlicensedCarsActivity.keyboardUtil?.showKeyboard()
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_select)
                    } else {
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    }
                }
                // Passes the same position-based flag as text entry, false for the first cell and
                // true for any other.
                if (itemViewCount == 0) {
                    UnlicensedCarsActivity.keyboardUtil?.changeKeyboard(false)
                } else {
                    UnlicensedCarsActivity.keyboardUtil?.changeKeyboard(true)
                }
            }
            return true
        }
    }

    companion object {
        /**
         * The order of these ids fixes each cell's index in textViews and in the plate string.
         */
        val codeViewIds = listOf(
            R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4,
            R.id.tv_code5, R.id.tv_code6, R.id.tv_code7, R.id.tv_code8
        )
    }
}
