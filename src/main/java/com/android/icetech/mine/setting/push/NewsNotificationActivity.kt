/*
 * Shows whether push notifications are enabled as a switch image and sends the user to the push
 * settings screen to change that. The image itself is display only. Tapping the surrounding row
 * calls PushHelper.openPushSettings. On return, onResume reads PushHelper.isPushEnabled again so
 * the image follows whatever the user chose there.
 */
package com.android.icetech.mine.setting.push

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.notify.push.PushHelper
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.mine.R

class NewsNotificationActivity : BaseMVVMActivity<BaseNoneVM>(),
    OnTitleClickListener {
    private lateinit var titleBarView: TitleBarView
    private lateinit var ivPush: ImageView
    private lateinit var relOpenPush: RelativeLayout

    override fun vmAfterCreate() {}

    override val layoutId: Int
        get() = R.layout.activity_news_notification

    /**
     * Only the push row has an action; any other view id is ignored.
     */
    override fun viewClick(view: View) {
        when(view.id) {
            R.id.rel_open_push->{
                PushHelper.openPushSettings(this)
            }
        }
    }

    override fun inject() {
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        relOpenPush.setOnClickListener(this)
    }


    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        ivPush = findViewById(R.id.iv_push)
        relOpenPush = findViewById(R.id.rel_open_push)
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Read on each resume, not once in initView, so the switch reflects changes made in
        // settings; ivPush must already be bound by initView.
        if (PushHelper.isPushEnabled(this)) {
            ivPush.setImageResource(R.drawable.ic_switch_select)
        } else {
            ivPush.setImageResource(R.drawable.ic_switch_un_select)
        }
    }
}
