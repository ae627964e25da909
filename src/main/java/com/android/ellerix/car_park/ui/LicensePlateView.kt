/*
 * Shows a licence plate as a row of single-character cells, filled from a hidden EditText that
 * acts only as an input sink. Each typed character is moved from the EditText into a
 * StringBuilder, the EditText is cleared, and every cell is redrawn from the builder. The builder,
 * the count and currentPosition are shared by the text watcher, the delete-key handler, the cell
 * touch listener and the add-plate toggle, so each of them must keep all four in step. Touching a
 * filled cell arms a one-shot replace of that cell. The keyboard is shown, hidden and switched
 * through the helper returned by AddPlateActivity.getKeyboardDoneUtil().
 */
package com.android.ellerix.car_park.ui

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
import app.ui.ResourceUtils
import app.core.lib.resources.R
import com.android.icetech.car_park.business.monthcard.AddPlateActivity

class LicensePlateView constructor(context: Context,attrs: AttributeSet) : RelativeLayout(context,attrs) {

    companion object {
        /**
         * Cell ids in display order, so list index i is plate position i and matches textViews[i].
         */
        val codeViewIds = listOf(
            R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4,
            R.id.tv_code5, R.id.tv_code6, R.id.tv_code7, R.id.tv_code8)
    }

    private var editText: EditText? = null
    private var addPlateView: TextView? = null
    /**
     * Mirrors stringBuffer.length after appends and deletions, and is used as the delete position.
     */
    private var count = 0
    private var inputContent: String? = null
    /**
     * Index of the highlighted cell, which is the target of a replace when isUpdateContent is set.
     */
    private var currentPosition = 0
    /**
     * True while the eighth cell is shown and itemViewCount is 8.
     */
    private var isNormalCar = false
    /**
     * When true, the next typed character overwrites currentPosition instead of being appended.
     */
    private var isUpdateContent = false
    private var textViews: Array<TextView?> = arrayOfNulls(8)
    private val touchListener = OnFrameTouchListener()
    private val stringBuffer = StringBuilder()
    /**
     * Maximum plate length, either 7 or 8, and the number of cells the touch listener scans.
     */
    private var itemViewCount = 7

    init {
        LayoutInflater.from(context).inflate(R.layout.view_license_plate,this)
        initViews()
    }

    fun getEditText(): EditText {
        // Throws if the inflated layout has no ed_plate view.
        return editText!!
    }

    fun getLicenseContent(): String {
        return if (stringBuffer.isNotEmpty()) {
            stringBuffer.toString()
        } else {
            ""
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        for (i in codeViewIds.indices) {
            textViews[i] = findViewById(codeViewIds[i])
            textViews[i]?.setOnTouchListener(touchListener)
        }
        editText =findViewById(R.id.ed_plate)
        // The EditText is cleared after every keystroke, so a cursor would have nothing useful to
        // show.
        editText?.isCursorVisible = false
        setListeners()
        addPlateView = findViewById(R.id.tv_add_plate)
        // Toggles between seven and eight cells; the extra cell and the button are never visible
        // together.
        addPlateView?.setOnClickListener {
            if (isNormalCar) {
                itemViewCount = 7
                addPlateView?.visibility = View.VISIBLE
                textViews[7]?.visibility = View.GONE
                isNormalCar = false
                addPlateView?.run {
                    text = ResourceUtils.instance.getString(this@LicensePlateView.context,R.string.str_new_energy)
                }
                if (stringBuffer.length >= 7) {
                    // Drops an eighth character when going back to seven cells; at exactly seven
                    // characters the range starts at the end, so nothing is removed.
                    stringBuffer.delete(7, 8)
                    count = stringBuffer.length
                    inputContent = stringBuffer.toString()
                }
            } else {
                itemViewCount = 8
                textViews[7]?.visibility = View.VISIBLE
                addPlateView?.visibility = View.GONE
                isNormalCar = true
                textViews.indices.forEach {
                    // Checked for every cell; unless cell 6 is filled and currentPosition is 6, no
                    // cell stays highlighted. After seven appends currentPosition is 7, so all
                    // cells show as unselected.
                    if (TextUtils.isEmpty(textViews[6]!!.text.toString()) || currentPosition != 6) {
                        textViews[it]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    } else {
                        textViews[currentPosition]?.setBackgroundResource(R.drawable.ic_license_select)
                    }
                }
                textViews[7]?.text = ""
            }
        }
    }

    private fun setListeners() {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Clearing the EditText below calls this watcher again with empty text, which is
                // ignored here.
                if (editable.toString() != "") {
                    /*
                     * 更改指定的输入框位置的内容
                     *
                     * */
                    if (isUpdateContent && currentPosition >= 0 && !TextUtils.isEmpty(
                            textViews[currentPosition]!!.text.toString())
                    ) {
                        // Replace path: the typed character overwrites only the touched cell, then
                        // the keyboard is hidden and the one-shot flag is cleared.
                        stringBuffer.replace(currentPosition, currentPosition + 1,
                            editable.toString())
                        stringBuffer.delete(currentPosition, currentPosition)
                        editable.clear()
                        textViews[currentPosition]!!.text =
                            stringBuffer[currentPosition].toString()
                        textViews.indices.forEach {
                            if (it == currentPosition) {
                                textViews[currentPosition]?.setBackgroundResource(R.drawable.ic_license_select)
                            } else {
                                textViews[it]?.setBackgroundResource(R.drawable.ic_license_un_select)
                            }
                        }
                        isUpdateContent = false
                        AddPlateActivity.getKeyboardDoneUtil()?.hideKeyboard()
                        return
                    }
                    /*
                     * 超出指定长度后不再添加
                     *
                     * */
                    if (stringBuffer.length > itemViewCount - 1) {
                        editText?.setText("")
                        return
                    }

                    stringBuffer.append(editable)
                    editText?.setText("")
                    count = stringBuffer.length
                    // Keyboard mode is false only for an empty plate, the same rule the touch
                    // listener applies to cell 0.
                    if (count == 0) {
                        AddPlateActivity.getKeyboardDoneUtil()?.changeKeyboard(false)
                    } else {
                        AddPlateActivity.getKeyboardDoneUtil()?.changeKeyboard(true)
                    }
                    inputContent = stringBuffer.toString()
                    // Filling the last allowed cell closes the keyboard.
                    if (stringBuffer.length == itemViewCount) {
                        AddPlateActivity.getKeyboardDoneUtil()?.hideKeyboard()
                    }

                    for (i in stringBuffer.indices) {
                        textViews[i]?.text = inputContent!![i].toString()
                    }
                    // Highlights the next empty cell. After three characters, count is 3, so index
                    // 3 is selected and becomes currentPosition. With eight characters, no index
                    // matches and currentPosition is left unchanged.
                    textViews.indices.forEach {
                        if (it == count) {
                            textViews[count]?.setBackgroundResource(R.drawable.ic_license_select)
                            currentPosition = count
                        } else {
                            textViews[it]?.setBackgroundResource(R.drawable.ic_license_un_select)
                        }
                    }
                }
            }
        })
        editText?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View, i: Int, event: KeyEvent): Boolean {
                // The EditText is always empty, so the delete key has to be handled here. Only
                // key-down is consumed, so one press deletes one character.
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        onKeyDelete()
                        return true
                    }
                }
                return false
            }
        })
    }

    /**
     * Removes the last character whatever cell is highlighted, and moves the highlight to the new
     * last filled cell, or to cell 0 once the plate is empty. The function returns false in both
     * cases.
     */
    fun onKeyDelete(): Boolean {
        if (stringBuffer.isNotEmpty()) {
            stringBuffer.delete(count - 1, count)
            count--
            inputContent = stringBuffer.toString()
            // After the deletion the length equals the index of the cell that has just been
            // emptied.
            textViews[stringBuffer.length]?.text = ""
            currentPosition = count - 1
            // With at most eight stored characters, a deletion leaves seven or fewer, and the view
            // then returns to seven-cell mode.
            if (stringBuffer.length <= 7) {
                itemViewCount = 7
                isNormalCar = false
                addPlateView?.visibility = View.VISIBLE
                textViews[7]?.visibility = View.GONE
            }
            for (i in textViews.indices) {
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
            if (count == 0) {
                AddPlateActivity.getKeyboardDoneUtil()?.changeKeyboard(false)
            } else {
                AddPlateActivity.getKeyboardDoneUtil()?.changeKeyboard(true)
            }
        }
        return false
    }

    inner class OnFrameTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Touching an empty cell cancels any pending replace and is not consumed. Touching a
            // filled cell selects it for replacement and opens the keyboard.
            if (view is TextView) {
                view.isFocusable = true
                if (TextUtils.isEmpty(view.text as String)) {
                    isUpdateContent = false
                    return false
                }
                val id: Int = view.id
                // Only scans cells that are currently shown, so the hidden eighth cell is skipped
                // in seven-cell mode.
                for (i in 0 until itemViewCount) {
                    if (id == codeViewIds[i]) {
                        currentPosition = i
                        if (!TextUtils.isEmpty(textViews[i]?.text.toString())) {
                            isUpdateContent = true
                        }
                        AddPlateActivity.getKeyboardDoneUtil()?.showKeyboard()
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_select)
                    } else {
                        textViews[i]?.setBackgroundResource(R.drawable.ic_license_un_select)
                    }
                }

                if (currentPosition == 0) {
                    AddPlateActivity.getKeyboardDoneUtil()?.changeKeyboard(false)
                } else {
                    AddPlateActivity.getKeyboardDoneUtil()?.changeKeyboard(true)
                }
            }
            return true
        }
    }
}
