/*
 * Builds a full-screen popup anchored at the bottom, with a text field, a reminder line, and
 * either one button or a pair of buttons. It is set up through chained calls that each return the
 * same instance. builder() must run first: it inflates the layout, assigns every lateinit view and
 * creates the PopupWindow, so calling any other method before it throws. The setters then wire
 * texts and click listeners onto those views, and show() attaches the window to rootView. Each
 * button handler closes the window, and the single button passes the entered text, or a default,
 * to its listener.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.config2.R
import app.ui.ResourceUtils

class VisitEditCountPopUpWindow(private val context: Context,private val rootView: View) {
    private lateinit var dismissButton :TextView;
    private lateinit var confirmButton :TextView;
    private lateinit var popUpWindow: PopupWindow
    private lateinit var bgView:View
    private lateinit var backgroundLayout: RelativeLayout
    private lateinit var singleBtnLayout:RelativeLayout
    private lateinit var singleButton:Button
    private lateinit var doubleBtnLayout:LinearLayout;
    private lateinit var edContent:EditText;
    private lateinit var remindText:TextView;
    interface OnSingleClickListener {
        fun onSingleClick(content: String)
    }
    interface OnLeftClickListener {
        fun onLeftClick()
    }

    interface OnRightClickListener {
        fun onRightClick()
    }


    fun isShowing(): Boolean {
        return popUpWindow.isShowing
    }

    /**
     * Shows the window only when it is not already visible, so repeated calls do not add it again;
     * despite the nullable return type, it always returns this instance.
     */
    fun show(): VisitEditCountPopUpWindow? {
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }
    /**
     * Uses the same listener slot as setLeftOnClickListener, so whichever of the two is called
     * last decides what the left button does.
     */
    fun setDefaultLeftClick(): VisitEditCountPopUpWindow {
        dismissButton.setOnClickListener {
            dismiss()
        }
        return this;
    }
    /**
     * Text that ResourceUtils reports as empty leaves the layout's current reminder text in place
     * instead of clearing it.
     */
    fun setRemindMsg(tips: String):VisitEditCountPopUpWindow {
        if(ResourceUtils.instance.isNotEmpty(tips)) {
            remindText.setText(tips);
        }
        return this
    }
    fun setSingleBtnContent(content:String):VisitEditCountPopUpWindow {
        if(ResourceUtils.instance.isNotEmpty(content)) {
            singleButton.setText(content);
        }
        return this;
    }
    fun builder(): VisitEditCountPopUpWindow {
        val contentView = View.inflate(context, R.layout.pop_visit_edit_count, null)
        backgroundLayout = contentView.findViewById(R.id.rel_background)
        bgView = contentView.findViewById(R.id.view_bg)
        bgView.alpha = 0.5F;
        edContent = contentView.findViewById(R.id.ed_content);
        remindText = contentView.findViewById(R.id.tv_remind);
        dismissButton = contentView.findViewById(R.id.btn_dismiss);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        singleBtnLayout = contentView.findViewById(R.id.rel_single_btn);
        doubleBtnLayout = contentView.findViewById(R.id.lin_double_btn);
        singleButton = contentView.findViewById(R.id.btn_single);
        // MATCH_PARENT in both directions makes the window cover the screen, with bgView at half
        // alpha acting as a dimmed backdrop. Being focusable lets edContent receive keyboard
        // input, and disabled clipping lets the window extend past the screen bounds.
        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context,android.R.color.transparent))
        popUpWindow.isFocusable = true;
        popUpWindow.isClippingEnabled = false;
        return this;
    }
    /**
     * Passing false registers nothing, and it does not remove a listener set by an earlier call
     * with true.
     */
    fun setFocusable(isCanClick:Boolean):VisitEditCountPopUpWindow{
        if(isCanClick){
            bgView.setOnClickListener{
                dismiss()
            }
        }
        return this;
    }

    fun dismiss() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }
    /**
     * After this call exactly one of the two button rows is visible; the other is GONE, so it
     * takes no space in the layout.
     */
    fun isShowSingleBtn(isShowSingleBtn:Boolean):VisitEditCountPopUpWindow{
        if(isShowSingleBtn){
            singleBtnLayout.visibility = View.VISIBLE;
            doubleBtnLayout.visibility = View.GONE;
        }else{
            singleBtnLayout.visibility = View.GONE;
            doubleBtnLayout.visibility = View.VISIBLE;
        }
        return this
    }
    fun setSingleOnClickListener(listener:OnSingleClickListener):VisitEditCountPopUpWindow{
        singleButton.setOnClickListener{
            // The window closes before the text is read; the field keeps its contents, so the
            // listener still receives what was typed.
            popUpWindow.dismiss();
            // Falls back to "1" when nothing was entered
            if(edContent.text.toString()!=null && ResourceUtils.instance.isNotEmpty(edContent.text.toString())){
                listener.onSingleClick(edContent.text.toString());
            }else{
                listener.onSingleClick("1");
            }
        }
        return this;
    }
    fun setLeftOnClickListener(listener:OnLeftClickListener):VisitEditCountPopUpWindow{
        dismissButton.setOnClickListener{
            // The listener runs while the popup is still showing; the window closes only after the
            // listener returns.
            listener.onLeftClick()
            dismiss()
        }
        return this;
    }

    fun setRightOnClickListener(listener:OnRightClickListener):VisitEditCountPopUpWindow{
        confirmButton.setOnClickListener{
            // Same order as the left button: the callback runs first, and then the window is
            // dismissed.
            listener.onRightClick()
            dismiss()
        }
        return this;
    }



}
