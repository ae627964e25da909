/*
 * Runs a car park's inventory clean-up screen: it loads the counts of registered and clearable
 * records, then lets the user either clear stale records or simply finish the inventory. Requests
 * go to the view model, and their results arrive through the live data observed in vmAfterCreate,
 * which updates the counts, dialogs and progress view. The text on the single action button
 * doubles as the screen's state and decides what a tap does. While a clear request (type "1") is
 * pending, a polling timer shows simulated progress up to 95%, and the server's reply either stops
 * it at 100% or resets it on error.
 */
package com.android.icetech.car_park.basis.inventory

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.ToastUtils
import com.android.icetech.base.utils.poll.PollingUtils
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.entry.response.FetchBeforeCleanResponseDTO
import com.android.icetech.car_park.basis.inventory.entry.response.FetchFinishInventoryResponseDTO
import com.android.icetech.car_park.basis.inventory.viewmodel.InventoryStartClearVM
import com.android.ellerix.car_park.ui.CustomProgressView
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class InventoryStartClearActivity : BaseMVVMActivity<InventoryStartClearVM>(),
    OnTitleClickListener {

    private lateinit var mViewBg: View
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mLinBg: LinearLayout
    private lateinit var mProgressView: CustomProgressView
    private lateinit var mTvRegisterInNum: TextView
    private lateinit var mTvRegisterNum: TextView
    private lateinit var mTvCleanCarNum: TextView
    private lateinit var mTvFinishInventory: TextView
    private lateinit var mTvClearData: TextView
    private lateinit var mTvFree: TextView

    /**
     * Simulated percentage shown while clearing; it grows by 1 to 10 per poll tick, is held at 95
     * by the poll itself, and is put back to 0 only by the clear-error observer.
     */
    private var clearProgress = 0
    /**
     * Number of records to clear, read from the live-count reply; above 2000 no clear is started
     * from this screen.
     */
    private var garbageSize = 0
    /**
     * Value of clearProgress before the latest tick, passed as the first argument of setProgress
     * so the view gets both the old and the new value.
     */
    private var initialPosition = 0
    /**
     * Lets only the first before-clean reply pick the button's text; later refreshes after
     * finishing or clearing update the counts but leave the button as the finish observers set it.
     */
    private var isFirstLogin = true
    /**
     * True until the first poll tick, which passes the same value twice to setProgress because
     * there is no earlier value yet; nothing sets it back to true.
     */
    private var isNeedInit = true
    /**
     * Kind of finish request last sent: "1" clears records with simulated progress, "2" only
     * finishes; the finish-success observer branches on it, so it must be set before
     * requestFinishInventory is called.
     */
    private var type: String = "1"
    /**
     * cleanCarNum from the last before-clean reply as text, quoted in the clear confirmation
     * dialog.
     */
    private var liveCount = ""

    override val layoutId: Int
        get() = R.layout.activity_inventory_start

    override fun inject() {
    }

    /**
     * Registers this activity for the title bar's return click and for the action button's click.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvFinishInventory.setOnClickListener(this)
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_finish_inventory -> {
                // The button's current text is the state; for example, after a clear finishes it
                // reads the select-record string, so the next tap opens the record list instead of
                // clearing again.
                when (mTvFinishInventory.text.toString()) {
                    //完成盘点
                    getString(R.string.str_inventory_finish) -> {
                        finishInventory()
                    }
                    //选择记录
                    getString(R.string.str_select_record) -> {
                        startActivity(Intent(this, InventoryClearRecordActivity::class.java))
                    }
                    else -> {
                        // The only other text set in this class is the clean-up label, shown when
                        // cleanCarNum is above zero, so this branch starts the clear flow.
                        clearAndFinishInventory()
                    }
                }

            }
        }
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mViewBg = findViewById(R.id.view_bg)
        mLinBg = findViewById(R.id.lin_bg)
        // lin_bg is later made visible to show the cleared and freed counts.
        mLinBg.alpha = 0.8f
        mViewBg.alpha = 0.1f
        mProgressView = findViewById(R.id.view_progress)
        // Progress starts empty until the before-clean reply decides between the clean-up and
        // nothing-to-clear states.
        mProgressView.setText("0%")
        mProgressView.setText2("")
        mProgressView.setProgress(0, 0)
        mTvRegisterInNum = findViewById(R.id.tv_register_in_num)
        mTvRegisterNum = findViewById(R.id.tv_register_num)
        mTvCleanCarNum = findViewById(R.id.tv_clean_car_num)
        mTvFinishInventory = findViewById(R.id.tv_finish_inventory)
        mTvClearData = findViewById(R.id.tv_clear_data)
        mTvFree = findViewById(R.id.tv_free)
    }

    /**
     * Each observer below handles one kind of view model reply, and every one of them hides the
     * loading dialog shown before the request.
     */
    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestBeforeClean()
        mViewModel.fetchInventoryNumSuccess.observe(this, {
            hideLoading()
            it?.let {
                val jsonObject = JSONObject(it)
                // The live-count reply is read as JSON whose "data" field holds the number of
                // records waiting to be cleared.
                if (!jsonObject.isNull("data") && jsonObject.has("data")) {
                    garbageSize = jsonObject.getInt("data")
                    // Above 2000 records the dialog only warns with the count and its confirm
                    // button starts nothing; for example, {"data":2500} shows this warning while
                    // {"data":300} shows the confirmation below.
                    if (garbageSize > 2000) {
                        RemindPopUpWindow(this, mTitleBarView).initView()
                            .setFocusable(true)
                            .setDefaultLeftClick()
                            .setContentMsg(
                                ResourceUtils.getFormattedString(
                                    this,
                                    R.string.str_delete_more,
                                    garbageSize
                                )
                            )
                            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                override fun onRightClick() {
                                }
                            })
                            .show()
                    } else {
                        // The confirmation quotes liveCount from the before-clean reply, not
                        // garbageSize from this reply.
                        RemindPopUpWindow(this, mTitleBarView).initView()
                            .setContentMsg(
                                ResourceUtils.getFormattedString(
                                    this@InventoryStartClearActivity,
                                    R.string.str_auto_clear_inventory,
                                    liveCount
                                )
                            )
                            .setRemindMsg(getString(R.string.str_clear_inventory))
                            .setFocusable(true)
                            .setDefaultLeftClick()
                            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                override fun onRightClick() {
                                    // Type is set before the request so the success observer later
                                    // takes the clear branch.
                                    type = "1"
                                    showLoadingDialog()
                                    mViewModel.requestFinishInventory(type)
                                    // simulated progress until the server answers
                                    PollingUtils.getInstance().startPolling(object : PollingUtils.PollingCallBack {
                                        // For example, with clearProgress 0 and a roll of 7, the
                                        // first tick calls setProgress(7, 7); a following roll of
                                        // 4 gives setProgress(7, 11) and shows "11%".
                                        override fun onPoll() {
                                            initialPosition = clearProgress
                                            clearProgress += (1..10).random()
                                            if (isNeedInit) {
                                                mProgressView.setProgress(clearProgress, clearProgress)
                                                isNeedInit = false
                                            } else {
                                                mProgressView.setProgress(initialPosition, clearProgress)
                                            }
                                            mProgressView.setText("$clearProgress%")
                                            mProgressView.setText2(
                                                ResourceUtils.getString(
                                                    this@InventoryStartClearActivity,
                                                    R.string.str_clearing_inventory
                                                )
                                            )
                                            // A tick that reaches, say, 98 is shown as 95% and the
                                            // timer stops, so only the success observer ever shows
                                            // 100%.
                                            if (clearProgress >= 95) {
                                                PollingUtils.getInstance().stopPolling()
                                                mProgressView.setProgress(initialPosition, 95)
                                                mProgressView.setText("95%")
                                            }
                                        }
                                    }, 1000)
                                }
                            }).show()
                    }
                }
            }
        })
        /**停车场盘点前的垃圾数量 */
        mViewModel.fetchBeforeCleanSuccess.observe(this, {
            hideLoading()
            it?.let {
                // Gson maps the reply text into the DTO; the in and clean counts are wrapped in
                // spaces before being shown.
                val dto: FetchBeforeCleanResponseDTO = Gson().fromJson(
                    it,
                    FetchBeforeCleanResponseDTO::class.java
                )
                mTvRegisterInNum.text =
                    DeviceUiHelper.nullToEmpty(" ${dto.data?.registerInNum} ")
                mTvRegisterNum.text = DeviceUiHelper.nullToEmpty(dto.data?.carRegisterNum)
                mTvCleanCarNum.text = DeviceUiHelper.nullToEmpty(" ${dto.data?.cleanCarNum} ")
                liveCount = dto.data?.cleanCarNum.toString()
                if (isFirstLogin) {
                    // More than zero clearable records offers the clean-up action; otherwise the
                    // button finishes directly and the progress shows the nothing-to-clear text
                    // with setProgress(0, 100).
                    if (dto.data?.cleanCarNum!!.toInt() > 0) {
                        mTvFinishInventory.text = getString(R.string.str_inventory_clean_up)
                        mProgressView.setText2("")
                    } else {
                        mTvFinishInventory.text = getString(R.string.str_inventory_finish)
                        mProgressView.setText2("")
                        mProgressView.setText(getString(R.string.str_no_clear))
                        mProgressView.setProgress(0, 100)
                    }
                    isFirstLogin = false
                }
            }
        })
        /**清理完成 */
        mViewModel.fetchFinishInventorySuccess.observe(this, {
            hideLoading()
            it?.let {
                // Type "2" means only finishing was requested: the button is hidden so neither
                // flow can be started again, the counts are refreshed, and REFRESH_PAGE is posted
                // on the default EventBus.
                if (type == "2") {
                    mProgressView.setText(getString(R.string.str_clear_finish))
                    mProgressView.setText2("")
                    mTvFinishInventory.visibility = View.GONE
                    ToastUtils.showToast(this, getString(R.string.str_compile_success))
                    mViewModel.requestBeforeClean()
                    EventBus.getDefault().post(BaseEventData(REFRESH_PAGE, 0, true))
                } else {
                    // The timer is stopped before the final values are set so that a late tick
                    // cannot overwrite the 100%.
                    PollingUtils.getInstance().stopPolling()
                    mProgressView.setProgress(initialPosition, 100)
                    mProgressView.setText("100%")
                    mProgressView.setText2(
                        ResourceUtils.getString(this@InventoryStartClearActivity, R.string.str_clear_finished)
                    )
                    // This text makes the next tap open InventoryClearRecordActivity; isFirstLogin
                    // is already false, so the refresh below does not replace it.
                    mTvFinishInventory.text =
                        ResourceUtils.getString(this@InventoryStartClearActivity, R.string.str_select_record)
                    mLinBg.visibility = View.VISIBLE
                    // Fills the summary row with the cleared count and the freed parking spaces
                    // taken from the reply.
                    mTvClearData.text = ResourceUtils.getFormattedString(
                        this@InventoryStartClearActivity,
                        R.string.str_inventory_twig, it.data?.cleanCarNum!!
                    )
                    mTvFree.text = ResourceUtils.getFormattedString(
                        this@InventoryStartClearActivity,
                        R.string.str_inventory_individual, it.data?.parkSpace!!
                    )
                    mViewModel.requestBeforeClean()
                    EventBus.getDefault().post(BaseEventData(REFRESH_PAGE, 0, true))
                }
            }
        })
        // General request failures only hide the dialog and show the message; the progress state
        // is left as it is.
        mViewModel.fetchRequestError.observe(this, {
            hideLoading()
            it?.let { msg ->
                ToastUtils.showToast(this, msg)
            }
        })
        //清理出错
        mViewModel.fetchFinishInventoryError.observe(this, {
            hideLoading()
            //复位状态
            it?.let {
                // Resets the display and counter so a retry counts up from 0 again, and stops the
                // timer so it no longer advances the bar.
                PollingUtils.getInstance().stopPolling()
                mProgressView.setProgress(0, 0)
                mProgressView.setText("0%")
                mProgressView.setText2(
                    ResourceUtils.getString(this@InventoryStartClearActivity, R.string.str_clear_error)
                )
                clearProgress = 0
                ToastUtils.showToast(this@InventoryStartClearActivity, it)
            }
        })
    }

    /**完成盘点 */
    private fun finishInventory() {
        // Finishing without clearing needs confirmation; only the dialog's confirm button sends
        // the request.
        RemindPopUpWindow(this, mTitleBarView).initView()
            .setContentMsg(getString(R.string.str_finish_inventory))
            .setFocusable(true)
            .setDefaultLeftClick()
            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                override fun onRightClick() {
                    // Type "2" routes the success reply to the finish-only branch.
                    type = "2"
                    showLoadingDialog()
                    mViewModel.requestFinishInventory(type)
                }
            }).show()
    }

    /**清理盘点 */
    private fun clearAndFinishInventory() {
        // The loading dialog stays up until one of the observers in vmAfterCreate hides it.
        showLoadingDialog()
        // The confirmation dialog is shown from the fetchInventoryNumSuccess observer, which reads
        // the record count from the reply.
        mViewModel.requestLiveCount()
    }

    override fun leftReturnOnClick() {
        finish()
    }

    companion object {
        /**
         * Key posted in BaseEventData after a finish or a clear succeeds.
         */
        const val REFRESH_PAGE = "REFRESH_PAGE"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared polling instance so its ticks stop updating this activity's views after
        // it is destroyed.
        PollingUtils.getInstance().stopPolling()
    }
}
