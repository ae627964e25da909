/*
 * Shows one pull-back record. inject copies the launching intent's string extras into fields,
 * initView binds the views, and vmAfterCreate asks the view model for the detail and observes
 * three LiveData results. The detail result fills the text views and starts a second request for
 * the video. The video result fills the fields that the image click reads later. Clicking the
 * image opens VideoActivity or shows a popup chosen from the video flags, and clicking the plate
 * routes by serviceState to another page or a popup. Every field starts as "", so a missing extra
 * or response falls through to each check's default branch.
 */
package com.android.icetech.car_park.operational.arrears

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.picker.RemindPopUpWindow
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.InventoryClearRecordActivity
import com.android.icetech.car_park.operational.arrears.entry.response.FetchChainVideoResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchPullBackDetailResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.PullBackDetailVM
import com.android.icetech.car_park.operational.statement.StatementDataActivity
import com.google.gson.Gson

/**
 * Registered under this path so ARouter can open it; callers pass the keys from the companion
 * object as string extras.
 */
@Route(path = "/parking/pullBackDetailActivity")
class PullBackDetailActivity : BaseMVVMActivity<PullBackDetailVM>(), OnTitleClickListener {

    /**
     * parkCode, id and orderNum are the three inputs to the detail request; a missing extra sends
     * "" instead.
     */
    private var parkCode: String = ""
    private var parkNames: String = ""
    private var id: String = ""
    private var orderNum: String = ""
    /**
     * Read only by the plate click: "1", "2", "3" and "4" open a page, and any other value,
     * including "", shows a popup.
     */
    private var serviceState: String = ""
    private var currentHasSon: String = ""
    private var parkId: String = ""
    /**
     * Only the exact value "1" hides the description block; "" or any other value shows it.
     */
    private var fromSource: String = ""
    /**
     * Stays "" until a video response brings a non-empty URL, and that is the only case in which
     * the image click opens the player.
     */
    private var videoUrl: String = ""
    /**
     * isOpenRecovery, hasMorCamera and videoExpire store toString() of the response fields and are
     * compared as text, so only exact "0" or "1" strings select a popup branch.
     */
    private var isOpenRecovery: String = ""
    private var channelName: String = ""
    private var hasMorCamera: String = ""
    private var videoExpire: String = ""
    /**
     * The plate from the detail response; it is handed to both the video page and the clear record
     * page.
     */
    private var localPlateNum: String = ""

    /**
     * Bound in initView; the lateinit views throw if they are touched before that runs.
     */
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvCarType: TextView
    private lateinit var mTvCarInTime: TextView
    private lateinit var mTvInAisleName: TextView
    private lateinit var mTvOutTime: TextView
    private lateinit var mTvOutAisleName: TextView
    private lateinit var mTvReturnCarTime: TextView
    private lateinit var mTvInCarTime: TextView
    private lateinit var mIvBg: ImageView
    private lateinit var mLinDesc: LinearLayout

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvCarType = findViewById(R.id.tv_car_type)
        mTvCarInTime = findViewById(R.id.tv_car_in_time)
        mTvInAisleName = findViewById(R.id.tv_in_aisle_name)
        mTvOutTime = findViewById(R.id.tv_out_time)
        mTvOutAisleName = findViewById(R.id.tv_out_aisle_name)
        mTvReturnCarTime = findViewById(R.id.tv_return_car_time)
        mTvInCarTime = findViewById(R.id.tv_in_car_time)
        mIvBg = findViewById(R.id.iv_bg)
        mLinDesc = findViewById(R.id.lin_desc)

        // fromSource is filled only in inject, so this check relies on inject having run before
        // initView.
        if (fromSource == "1") {
            mLinDesc.visibility = View.GONE
        } else {
            mLinDesc.visibility = View.VISIBLE
        }

    }

    /**
     * Both the image and the plate use the activity as click listener, and viewClick tells them
     * apart by view id.
     */
    override fun initListener() {
        mTitleBarView.let {
            it.setOnLeftReturnClick(this)
        }

        mIvBg.setOnClickListener(this)
        mTvPlateNum.setOnClickListener(this)

    }

    /**
     * The layout that must contain every id looked up in initView.
     */
    override val layoutId: Int
        get() = R.layout.activity_pull_back_detail

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // The first loading dialog is hidden by either the detail observer or the error observer,
        // whichever fires.
        showLoadingDialog()
        mViewModel.requestPullBackDetail(parkCode, id, orderNum)
        // The video lookup's result arrives on fetchChainVideoSuccess and is parsed as
        // FetchChainVideoResponseDTO. Its fields fill the state that the iv_bg click reads later,
        // so tapping before this arrives takes the popup path.
        mViewModel.fetchChainVideoSuccess.observe(this, Observer {
            hideLoading()
            it?.let {
                // The payload arrives as a raw JSON string, and Gson maps it onto the DTO here
                // rather than in the view model.
                val fetchChainVideoResponseDTO = Gson().fromJson(it, FetchChainVideoResponseDTO::class.java)
                fetchChainVideoResponseDTO?.let { chainVideo ->
                    chainVideo.data?.let {
                        channelName = it.channelName.toString()
                        isOpenRecovery = it.isOpenRecovery.toString()
                        hasMorCamera = it.hasMorCamera.toString()
                        videoExpire = it.videoExpire.toString()
                        // An empty URL swaps in the error image and leaves videoUrl unchanged, so
                        // the click takes the popup path.
                        if (ResourceUtils.isNotEmpty(it.videoUrl)) {
                            videoUrl = it.videoUrl.toString()
                        } else {
                            mIvBg.setImageResource(R.drawable.ic_video_error_arrease)
                        }
                    }
                }
            }
        })

        mViewModel.fetchPullBackDetailSuccess.observe(this, Observer<String> {

            hideLoading()
            it?.let {
                // The detail JSON is parsed on each emission; a response whose data is null
                // changes no view.
                val fetchPullBackDetailDTO = Gson().fromJson(it, FetchPullBackDetailResponseDTO::class.java)
                fetchPullBackDetailDTO.data?.let { detailsData ->
                    parkNames = detailsData.parkName.toString()
                    mTvParkName.text = detailsData.parkName.toString()
                    mTvPlateNum.text = detailsData.plateNum.toString()
                    localPlateNum = detailsData.plateNum.toString()
                    mTvCarType.text = CarTypeEnum.selectCarType(detailsData.type)

                    // Times are seconds and become milliseconds for formatting, so 1600000000
                    // becomes 1600000000000; zero or a negative value shows "--".
                    if (detailsData.enterTime > 0) {
                        mTvCarInTime.text = DateUtils.formatDateTime(detailsData.enterTime * 1000)
                    } else {
                        mTvCarInTime.text = "--"
                    }

                    // The entry lane text goes through toString() before nullToEmpty, so the
                    // helper always receives a string.
                    mTvInAisleName.text = DeviceUiHelper.nullToEmpty(detailsData.enterNo.toString())

                    // The loading dialog is shown again for the chained video request. It is
                    // hidden by whichever of the fetchChainVideoSuccess or fetchDataError
                    // observers fires.
                    showLoadingDialog()
                    // Started only from inside the detail observer, because the request needs the
                    // record id from this response; "2" is passed as given.
                    mViewModel.requestChainVideo("2", detailsData.id.toString())

                    // With no exit time the label is still shown, followed by a trailing space.
                    if (detailsData.exitTime > 0) {
                        mTvOutTime.text = "${ResourceUtils.getString(this, R.string.str_pull_back)} ${DateUtils.formatDateTime(detailsData.exitTime * 1000)}"
                    } else {
                        mTvOutTime.text = "${ResourceUtils.getString(this, R.string.str_pull_back)} "
                    }

                    mTvOutAisleName.text = DeviceUiHelper.nullToEmpty(detailsData.channelName.toString())

                    // Like the exit time, the label stays when backStartTime is zero or below and
                    // only the formatted time is dropped.
                    if (detailsData.backStartTime > 0) {
                        mTvReturnCarTime.text = "${ResourceUtils.getString(this, R.string.str_pull_back2)} ${DateUtils.formatDateTime(detailsData.backStartTime * 1000)}"
                    } else {
                        mTvReturnCarTime.text = ResourceUtils.getString(this, R.string.str_pull_back2)
                    }

                    // Unlike the other two labels, no space separates this label from the time.
                    if (detailsData.backEndTime > 0) {
                        mTvInCarTime.text = "${ResourceUtils.getString(this, R.string.str_pull_back3)}${DateUtils.formatDateTime(detailsData.backEndTime * 1000)}"
                    } else {
                        mTvInCarTime.text = ResourceUtils.getString(this, R.string.str_pull_back3)
                    }

                }
            }
        })


        // An error message of either request is shown as a toast.
        mViewModel.fetchDataError.observe(this, Observer<String> {
            // The same hide call closes whichever dialog is open, whether it came from the detail
            // request or the video request.
            hideLoading()
            it?.let {
                ToastUtils.showToast(this, it)
            }
        })
    }

    /**
     * Dispatches the two clickable views; a click on any other id does nothing.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_bg -> {
                // Playback needs only a non-empty URL; the flags below matter only when the URL is
                // missing.
                if (ResourceUtils.isNotEmpty(videoUrl)) {
                    val intent = Intent(this@PullBackDetailActivity, VideoActivity::class.java)
                    intent.putExtra("IS_NEED_SAVE_VIDEO", true);
                    intent.putExtra("IS_SUPPORT_SHARE", true);
                    intent.putExtra("VIDEO_URL", videoUrl)
                    intent.putExtra("PLATE_NUMBER", localPlateNum)
                    intent.putExtra("PARK_NAME", parkNames)
                    intent.putExtra("CHANNEL_NAME", channelName)
                    startActivity(intent)
                } else {
                    // Branches are tested in order, so the first match wins: with isOpenRecovery
                    // "1" and hasMorCamera "0" the no-device message shows. Before the video
                    // response arrives, all three flags are "", so the last branch shows.
                    if (isOpenRecovery == "0") {
                        RemindPopUpWindow(this@PullBackDetailActivity, mTitleBarView)
                                .initView().setFocusable(true)
                                .setContentMsg(ResourceUtils.getString(this@PullBackDetailActivity, R.string.str_arrears_no_open))
                                .setDefaultLeftClick().setRightBtnMsg(ResourceUtils.getString(this@PullBackDetailActivity, R.string.str_arrears_go_open))
                                .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                    override fun onRightClick() {
                                        // The right button opens the service introduction route
                                        // through ARouter; the left button keeps its default
                                        // handler.
                                        ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
                                    }
                                }).show()
                    } else if (hasMorCamera == "0") {
                        RemindPopUpWindow(this@PullBackDetailActivity, mTitleBarView).initView()
                                .setFocusable(true).showSingleBtn(true)
                                .setContentMsg(ResourceUtils.getString(this@PullBackDetailActivity, R.string.str_arrears_no_device))
                                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                    // The single button only dismisses, assuming the popup closes
                                    // itself, since this handler is empty.
                                    override fun onSingleClick() {

                                    }
                                }).show()
                    } else if (videoExpire == "1") {
                        RemindPopUpWindow(this@PullBackDetailActivity, mTitleBarView).initView()
                                .setFocusable(true).showSingleBtn(true)
                                .setContentMsg(ResourceUtils.getString(this@PullBackDetailActivity, R.string.str_arrears_more_7day))
                                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                    override fun onSingleClick() {

                                    }
                                }).show()
                    } else {
                        RemindPopUpWindow(this@PullBackDetailActivity, mTitleBarView).initView()
                                .setFocusable(true).showSingleBtn(true)
                                .setContentMsg(ResourceUtils.getString(this@PullBackDetailActivity, R.string.str_arrears_no_data))
                                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                    override fun onSingleClick() {

                                    }
                                }).show()
                    }
                }
            }
            R.id.tv_plate_num -> {
                // "1" opens the statement page with type 7, "2" and "4" open it with type 6, and
                // "3" opens the clear record list filtered by plate.
                when (serviceState) {
                    "1" -> {
                        val intent = Intent(this@PullBackDetailActivity, StatementDataActivity::class.java)
                        intent.putExtra("WEB_KEY_TYPE", 7)
                        intent.putExtra("WEB_HAS_SON", currentHasSon)
                        intent.putExtra("WEB_ORDER_NUM", orderNum)
                        intent.putExtra("WEB_PARK_ID", parkId)
                        startActivity(intent)
                    }
                    "2" -> {
                        // Same extras as the "1" branch, differing only in the key type value.
                        val intent = Intent(this, StatementDataActivity::class.java)
                        intent.putExtra("WEB_KEY_TYPE", 6)
                        intent.putExtra("WEB_HAS_SON", currentHasSon)
                        intent.putExtra("WEB_ORDER_NUM", orderNum)
                        intent.putExtra("WEB_PARK_ID", parkId)
                        startActivity(intent)
                    }
                    "4" -> {
                        val intent = Intent(this, StatementDataActivity::class.java)
                        intent.putExtra("WEB_KEY_TYPE", 6)
                        intent.putExtra("WEB_HAS_SON", currentHasSon)
                        intent.putExtra("WEB_ORDER_NUM", orderNum)
                        intent.putExtra("WEB_PARK_ID", parkId)
                        startActivity(intent)
                    }
                    "3" -> {
                        // This page receives only the plate, which is "" if the detail response
                        // has not arrived yet.
                        val intent = Intent(this, InventoryClearRecordActivity::class.java)
                        intent.putExtra("PLATE_NUM", localPlateNum)
                        startActivity(intent)
                    }
                    else -> {
                        // Unlike the image popups, this one does not call setFocusable.
                        RemindPopUpWindow(this@PullBackDetailActivity, mTitleBarView).initView()
                                .showSingleBtn(true)
                                .setContentMsg(ResourceUtils.getString(this@PullBackDetailActivity, R.string.str_pull_back4))
                                .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                    override fun onSingleClick() {

                                    }
                                }).show()
                    }
                }
            }
        }

    }

    /**
     * Each extra overwrites its field only when present; a missing key leaves the "" default.
     */
    override fun inject() {
        intent.getStringExtra(PARK_CODE)?.let {
            parkCode = it
        }

        intent.getStringExtra(ID)?.let {
            id = it
        }

        intent.getStringExtra(ORDER_NUM)?.let {
            orderNum = it
        }

        intent.getStringExtra(SERVICE_STATE)?.let {
            serviceState = it
        }
        intent.getStringExtra(HAS_SON)?.let {
            currentHasSon = it
        }
        intent.getStringExtra(PARK_ID)?.let {
            parkId = it
        }
        intent.getStringExtra(FROM_SOURCE)?.let {
            fromSource = it
        }

    }

    /**
     * The title bar's back button closes the page with no result set.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Extra keys read by inject; launchers must use these exact strings.
     */
    companion object {
        const val PARK_CODE = "PARK_CODE"
        const val ID = "ID"
        const val ORDER_NUM = "ORDER_NUM"
        const val SERVICE_STATE = "SERVICE_STATE"
        const val HAS_SON = "HAS_SON"
        const val PARK_ID = "PARK_ID"
        const val FROM_SOURCE = "FROM_SOURCE"
    }

}
