/*
 * Fills the rule list from SMSModeVM: fetchSMSModeSuccess hands over the reply as a JSON string,
 * parsed here with Gson into modeList, and fetchRequestError hands over a message to toast. Both
 * observers are set in vmAfterCreate before the first requestSMSMode. The activity stays on
 * EventBus from inject to onDestroy, so the reload runs even while the setting screen is on top.
 */
package com.android.icetech.car_park.basis.sms

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sms.adapter.SMSModeAdapter
import app.util.log.ToastUtils
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSModeResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSModeVM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 短信模式: the park's notice rules, one row per kind with its message and last change. A row's
 * setting opens SMSModeSettingActivity for that kind (MODE_TYPE is the rule's id); a saved setting
 * posts REFRESH_DATA, which reloads the list.
 */
class SMSModeActivity : BaseMVVMActivity<SMSModeVM>(), OnTitleClickListener, SMSModeAdapter.OnItemClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var recyclerView: RecyclerView
    private lateinit var smsModeAdapter: SMSModeAdapter
    /**
     * Adapter click positions index into this list.
     */
    private val modeList = mutableListOf<FetchSMSModeResponseDTO.DataBean>()

    override val layoutId: Int
        get() = R.layout.activity_sms_mode

    override fun inject() {
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        smsModeAdapter = SMSModeAdapter(this)
        recyclerView.adapter = smsModeAdapter
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        smsModeAdapter.setOnItemClickListener(this)
    }

    override fun vmAfterCreate() {
        viewModel.fetchSMSModeSuccess.observe(this, Observer {
            // Runs for a null payload too, so the dialog closes whatever arrives.
            hideLoading()
            it?.let { json ->
                modeList.clear()
                // The list is cleared first, so JSON that parses to null or lacks data leaves it
                // empty instead of keeping old rows.
                Gson().fromJson(json, FetchSMSModeResponseDTO::class.java)?.data?.let { rows -> modeList.addAll(rows) }
                smsModeAdapter.setEntry(modeList)
                smsModeAdapter.notifyDataSetChanged()
            }
        })
        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let { msg -> ToastUtils.showToast(this, msg) }
        })
        // Only the first request shows the dialog; REFRESH_DATA reloads run without it.
        showLoadingDialog()
        viewModel.requestSMSMode()
    }

    override fun onModeSettingClickListener(itemView: View, position: Int) {
        val intent = Intent(this, SMSModeSettingActivity::class.java)
        // The rule's id, possibly null, goes under MODE_TYPE.
        intent.putExtra(SMSModeSettingActivity.MODE_TYPE, modeList[position].id)
        startActivity(intent)
    }

    override fun onShowAllClickListener(itemView: View, position: Int) {
        // isCheck is a local flag: flipping it redraws only this row, is not sent anywhere, and is
        // replaced by the parsed value on the next reload.
        modeList[position].isCheck = !modeList[position].isCheck
        smsModeAdapter.notifyItemChanged(position)
    }

    override fun viewClick(view: View) {
    }

    override fun leftReturnOnClick() {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        if (eventMsg.type == "REFRESH_DATA") {
            viewModel.requestSMSMode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
