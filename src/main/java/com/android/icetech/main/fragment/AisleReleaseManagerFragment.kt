/*
 * Runs the lane-release home screen. It has a header that switches between an all-parks tab and a
 * single-park tab, three count tiles with badges (device alarms, stuck vehicles, plate manual
 * review), and a child area in frame_area_layout that holds a multi-park page, a single-park lane
 * page or a no-network page. The ParkInfoManager singleton is the shared state. Header clicks,
 * EventBus events and the park-list reply write the park's name, id, code and VIP status into it,
 * then call requestSingleParkCount or requestAllParkingCount and selectShowFragment, which read it
 * back. LiveData replies from the view model set the badges, the VIP icons and the prompt pop-ups.
 * Every view field is lateinit and assigned in initView, so any method that touches one needs
 * initView to have run first.
 */
package com.android.icetech.main.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventEightStringDTO
import app.exception.ExceptionFragment
import app.ui.base.BaseFragment
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.entry.enum_.MembershipStateScreenEnum
import app.ui.ResourceUtils
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.main.R
import com.android.icetech.main.entry.response.FetchAuthUserResponseDTO
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import com.android.icetech.main.entry.response.FetchSingleParkResponseDTO
import com.android.icetech.main.fragment.aislerelease.AisleMoreParkFragment
import com.android.icetech.main.fragment.aislerelease.AisleSingleParkFragment
import com.android.icetech.main.fragment.aislerelease.EntranceFragment
import com.android.icetech.main.fragment.aislerelease.ExitFragment
import com.android.icetech.main.viewmodel.AisleReleaseManagerVM
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment itself is the click listener, because initListener passes this, and onViewClick
 * branches on the ids of exactly the views registered there; viewModel is typed as
 * AisleReleaseManagerVM through the BaseFragment parameter.
 */
class AisleReleaseManagerFragment : BaseFragment<AisleReleaseManagerVM>() {

    /**
     * One instance is reused every time no network is found; both initView and selectShowFragment
     * place it in frame_area_layout under the tag FRAGMENT_EXCEPTION with an EXCEPTION_TYPE
     * argument bundle.
     */
    internal val exceptionFragment: ExceptionFragment = ExceptionFragment()
    /**
     * Assigned only inside the park-list observer and read only there, right after the assignment.
     */
    private lateinit var fetchParkListResponseDTO: FetchParkListResponseDTO
    /**
     * Last parsed VIP reply, null until the first non-null fetchSingleParkVIPInfoSuccess value; in
     * single-park mode the stuck-vehicle and plate-review clicks return without doing anything
     * while it, its data or its status is null.
     */
    private var fetchSingleParkResponseDTO: FetchSingleParkResponseDTO? = null
    internal var currentPage: Int = 1
    /**
     * The three tiles, the child container and the root layout below are looked up in initView
     * from fragment_aisle_release; restParams reads mFrameLayout's layout params and gives them to
     * mLineRootView.
     */
    private lateinit var mRelDeviceAlarm: RelativeLayout
    private lateinit var mRelStuckVehicle: RelativeLayout
    private lateinit var mRelPlateManualReview: RelativeLayout
    private lateinit var mFrameLayout: FrameLayout
    internal lateinit var mLineRootView: LinearLayout
    /**
     * Badges on the tiles; only the stuck-vehicle badge gets a number, the other two are only
     * shown or hidden.
     */
    private lateinit var mMsgViewDeviceAlarm: MsgView
    private lateinit var mMsgViewStuck: MsgView
    private lateinit var mMsgPlateReview: MsgView
    /**
     * All-parks tab: its text grows to 17sp and its underline shows when it is active, while the
     * park name text drops to 15sp and loses its underline; the park tab does the opposite.
     */
    private lateinit var mLinMobileReclined: LinearLayout
    private lateinit var mTvMobileReclined: TextView
    private lateinit var mViewMobileReclined: View
    private lateinit var mLinPark: LinearLayout
    /**
     * Try-out and in-use icons on the stuck-vehicle and plate-review tiles, set from the VIP
     * status and hidden in all-parks mode.
     */
    private lateinit var mIvStuckTryOut: ImageView
    private lateinit var mIvStuckUse: ImageView
    private lateinit var mIvReviewTryOut: ImageView
    private lateinit var mIvReviewUse: ImageView
    private lateinit var mTvParkingName: TextView
    private lateinit var mViewParkingName: View
    /**
     * Visible only in single-park mode; clicking it opens the park selection page.
     */
    private lateinit var mIvCut: ImageView

    /**
     * Fragment tags and route keys; the string MORE_PARK_FRAGMENT is given to the multi-park page
     * as a literal in selectShowFragment and initView, and through MORE_PARK_FRAGMENT_TAG to the
     * single-park page in initView, while selectShowFragment tags the single-park page with
     * EXIT_FRAGMENT_TAG.
     */
    companion object {
        const val MORE_PARK_FRAGMENT_TAG: String = "MORE_PARK_FRAGMENT"
        const val EXIT_FRAGMENT_TAG = "FRAGMENT_EXIT"
        /**
         * Same text as the REFRESH_PARKING_INFO type handled in onEvent(BaseEventData).
         */
        const val REFRESH_PARKING_INFO_ACTION: String = "REFRESH_PARKING_INFO"
        const val CURRENT_PARKING_NAME_KEY = "CURRENT_PARKING_NAME"
        const val DEVICE_DEBUG_URL_KEY = "DEVICE_DEBUG_URL"
    }

    /**
     * Both handlers are called directly before the EventBus registration from initArguments is
     * removed, so after this the fragment no longer receives posted events.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData(null, 0, false))
        onEvent(EventEightStringDTO("", "", "", "", "", "", "", ""))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so branches can touch views and post to the child fragment
     * manager directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Event types: EXCEPTION EVENT reloads the child page only on success; REST_PARAMS and
        // RETURN_PARAMS move the root view's top margin and store the matching restFlag;
        // REFRESH_PARKING_INFO refreshes the name, the VIP state and the page.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                if (eventMsg.isSuccess) {
                    selectShowFragment()
                }
            }
            "REST_PARAMS" -> {
                // A true argument sets the margin to dimen_150_dip, and restFlag "1" records that
                // state; RETURN_PARAMS below sets dimen_364_dip and "0", the same state initView
                // starts in.
                restParams(true)
                selectShowFragment()
                ParkInfoManager.instance().restFlag = "1"
            }
            "RETURN_PARAMS" -> {
                restParams(false)
                selectShowFragment()
                ParkInfoManager.instance().restFlag = "0"

            }
            "REFRESH_PARKING_INFO" -> {
                if (eventMsg.isSuccess) {
                    // The name is reread and shortened only on success; the VIP request and page
                    // reload below run whatever isSuccess holds.
                    mTvParkingName.text = getParkNameText()
                }

                // isRefreshing is set before the VIP request goes out. The park is named by its
                // code, as every other VIP request names it.
                ParkInfoManager.instance().isRefreshing = true
                viewModel.requestSingleParkVIPInfo("${ParkInfoManager.instance().parkCode}")
                selectShowFragment()
            }
        }
    }

    /**
     * Counts are refreshed on every resume, and skipped when checkNetwork returns -1, the value
     * this class treats as no network everywhere it checks.
     */
    override fun onResume() {
        super.onResume()
        // setFullScreen(false) runs on the main thread 100 ms after onResume returns, from a
        // GlobalScope coroutine that is not cancelled with the fragment.
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            setFullScreen(false)
        }
        activity?.let {
            if (NetworkUtils.checkNetwork(it) != -1) {
                if (ParkInfoManager.instance().isSelectAllParking) {
                    requestAllParkingCount()
                } else {
                    requestSingleParkCount()
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a change to visible touches full screen; becoming hidden leaves it as it is.
        if (isVisibleToUser) {
            setFullScreen(false)
        }
    }

    // Names longer than ten characters are cut to nine plus "..."
    private fun getParkNameText(): String {
        // The template turns a null name into the text "null". Example: "ABCDEFGHIJKL" (12
        // characters) becomes "ABCDEFGHI..." and a name of exactly 10 characters stays whole.
        val name = ParkInfoManager.instance().parkName
        return if ("$name".length <= 10) {
            "$name"
        } else {
            "${"$name".substring(0, 9)}..."
        }
    }

    /**
     * Runs on an IO coroutine in GlobalScope, so the request calls leave the main thread and
     * outlive the fragment. Only the first argument carries a code, the stuck count gets none, and
     * no VIP request is made, which matches all-parks mode hiding the VIP icons.
     */
    private fun requestAllParkingCount() {
        GlobalScope.launch(Dispatchers.IO) {
            viewModel.requestDeviceAlarmCount("${ParkInfoManager.instance().parkCode}", "")
            viewModel.requestPlateReviewCount("${ParkInfoManager.instance().aisleCode}", "")
            viewModel.requestStuckVehicleCount("")
        }
    }

    /**
     * Argument order differs between calls: the alarm count takes (park code, aisle code) and the
     * plate-review count takes (aisle code, park code). A null code reaches the request as the
     * text "null" through the template.
     */
    private fun requestSingleParkCount() {
        GlobalScope.launch(Dispatchers.IO) {
            viewModel.requestDeviceAlarmCount("${ParkInfoManager.instance().parkCode}", "${ParkInfoManager.instance().aisleCode}")
            viewModel.requestPlateReviewCount("${ParkInfoManager.instance().aisleCode}", "${ParkInfoManager.instance().parkCode}")
            viewModel.requestStuckVehicleCount("${ParkInfoManager.instance().parkCode}")
            // the park's VIP state, which the stuck-vehicle and plate-review tiles wait for
            if (ResourceUtils.isNotEmpty(ParkInfoManager.instance().parkCode)) {
                viewModel.requestSingleParkVIPInfo("${ParkInfoManager.instance().parkCode}")
            }
        }
    }

    /**
     * Replaces whatever is in frame_area_layout, using a new child instance on each call, so a
     * reload drops the previous page's state. The no-network page wins over both modes; otherwise
     * isSelectAllParking alone picks the page.
     */
    private fun selectShowFragment() {
        activity?.let {
            if (NetworkUtils.checkNetwork(it) == -1) {
                val bundle = Bundle()
                bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
                replaceFragment(childFragmentManager, R.id.frame_area_layout, exceptionFragment, "FRAGMENT_EXCEPTION", bundle)
                GlobalScope.launch(Dispatchers.Main) {
                }

            } else {
                when (ParkInfoManager.instance().isSelectAllParking) {
                    true -> {
                        replaceFragment(childFragmentManager, R.id.frame_area_layout, AisleMoreParkFragment(), "MORE_PARK_FRAGMENT", null)
                        // All-parks mode has no VIP state for one park, so every try-out and
                        // in-use icon is hidden here; single-park mode leaves them to the VIP
                        // observer.
                        mIvStuckTryOut.visibility = View.GONE
                        mIvStuckUse.visibility = View.GONE
                        mIvReviewTryOut.visibility = View.GONE
                        mIvReviewUse.visibility = View.GONE
                        GlobalScope.launch(Dispatchers.Main) {
                        }
                    }

                    false -> {
                        replaceFragment(childFragmentManager, R.id.frame_area_layout, AisleSingleParkFragment(), EXIT_FRAGMENT_TAG, null)
                        GlobalScope.launch(Dispatchers.Main) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Each of these six views routes its click to onViewClick; a view not listed here never
     * reaches it.
     */
    override fun initListener() {
        mRelDeviceAlarm.setOnClickListener(this)
        mRelStuckVehicle.setOnClickListener(this)
        mRelPlateManualReview.setOnClickListener(this)
        mLinMobileReclined.setOnClickListener(this)
        mLinPark.setOnClickListener(this)
        mIvCut.setOnClickListener(this)
    }

    override fun initArguments() {
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice without an unregister in between.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    override fun observeViewModel() {
        val name = ParkInfoManager.instance().parkName
        // A name that is null, empty or the text "null" (what a template makes of null) means no
        // park is chosen yet, so the first park of the list is fetched; otherwise the stored name
        // is shown at once.
        if (name == null || name == "null" || TextUtils.isEmpty(name)) {
            showLoading()
            viewModel.requestParkList()
        } else {
            mTvParkingName.text = getParkNameText()
        }


        // The reply arrives as a JSON string and is parsed with Gson into the list type before
        // use.
        viewModel.fetchParkListSuccess.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            fetchParkListResponseDTO = Gson().fromJson(it, FetchParkListResponseDTO::class.java)
            dismissLoading()
            // A null or empty list only dismisses the loading view, so the name stays unset and no
            // counts or page follow.
            if (!fetchParkListResponseDTO.data.isNullOrEmpty()) {
                if (fetchParkListResponseDTO.data?.get(0) == null)
                    return@Observer

                // Only the first park in the list is used. dismissLoading runs for every reply,
                // before the list is read. dataCollection!! throws if that entry has
                // no data collection value.
                val bean = fetchParkListResponseDTO.data!![0]!!
                ParkInfoManager.instance().parkName = "${bean.parkName}"
                ParkInfoManager.instance().parkId = "${bean.id}"
                ParkInfoManager.instance().parkCode = "${bean.parkCode}"
                ParkInfoManager.instance().dataCollection = bean.dataCollection!!
                mTvParkingName.text = getParkNameText()
                // The counts and the VIP state were asked for before the park was known, and the
                // lane page waited for it; they follow the park now.
                requestSingleParkCount()
                selectShowFragment()
            }
        })
        // Typed reply: a null value or null data changes nothing. A count of 1 or more shows the
        // badge without text, and 0 hides it.
        viewModel.fetchDeviceAlarmCountSuccess.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            it ?: return@Observer
            it.data ?: return@Observer

            if (it.data!!.count > 0) {
                mMsgViewDeviceAlarm.visibility = View.VISIBLE
            } else {
                mMsgViewDeviceAlarm.visibility = View.GONE
            }
        })
        // The stuck-vehicle reply is JSON parsed into the alarm-count type, because it has the
        // same data.count shape.
        viewModel.fetchStuckVehicleCountSuccess.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it == null)
                return@Observer

            val bean = Gson().fromJson(it, FetchDeviceAlarmCountResponseDTO::class.java)
            if (bean.data == null)
                return@Observer

            if (bean.data!!.count > 0) {
                mMsgViewStuck.visibility = View.VISIBLE
                // Capped display: 150 and 99 both show "99", 42 shows "42", and 0 or below hides
                // the badge.
                if (bean.data!!.count >= 99) {
                    mMsgViewStuck.text = "99"
                } else {
                    mMsgViewStuck.text = "${bean.data!!.count}"
                }
            } else {
                mMsgViewStuck.visibility = View.GONE
            }
        })
        // Same rule as the alarm badge: shown without a number for any positive count, hidden
        // otherwise.
        viewModel.fetchPlateReviewCountSuccess.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            it ?: return@Observer
            it.data ?: return@Observer

            if (it.data!!.count > 0) {
                mMsgPlateReview.visibility = View.VISIBLE
            } else {
                mMsgPlateReview.visibility = View.GONE
            }
        })
        // Observed with the fragment as owner instead of viewLifecycleOwner. Loading is dismissed
        // on every reply, including null ones, because requests launched from the click path show
        // it.
        viewModel.fetchSingleParkVIPInfoSuccess.observe(this, androidx.lifecycle.Observer {
            dismissLoading()
            it ?: return@Observer

            fetchSingleParkResponseDTO = Gson().fromJson(it, FetchSingleParkResponseDTO::class.java)
            fetchSingleParkResponseDTO?.data ?: return@Observer

            if (fetchSingleParkResponseDTO?.data?.status != null) {
                // The status is stored as an Int in ParkInfoManager.status before the icons are
                // chosen.
                ParkInfoManager.instance().status = fetchSingleParkResponseDTO?.data?.status!!.toInt()
            }
            // Each status code is compared on its own. A status matching none of the four codes
            // leaves all four icons as they were.
            if (fetchSingleParkResponseDTO?.data?.status == MembershipStateScreenEnum.TYPE_NO_OPEN.code) {
                // Not opened: the try-out badges show on both tiles and the in-use icons hide.
                mIvStuckTryOut.visibility = View.VISIBLE
                mIvReviewTryOut.visibility = View.VISIBLE
                mIvStuckUse.visibility = View.GONE
                mIvReviewUse.visibility = View.GONE
            }
            if (fetchSingleParkResponseDTO?.data?.status == MembershipStateScreenEnum.TYPE_OVERDUE.code) {
                // Overdue: all four icons hide.
                mIvStuckUse.visibility = View.GONE
                mIvReviewUse.visibility = View.GONE
                mIvStuckTryOut.visibility = View.GONE
                mIvReviewTryOut.visibility = View.GONE
            }
            // In trial and in use both show the in-use icon and differ only in its drawable.
            if (fetchSingleParkResponseDTO?.data?.status == MembershipStateScreenEnum.TYPE_IN_TRIAL.code) {
                mIvStuckTryOut.visibility = View.GONE
                mIvReviewTryOut.visibility = View.GONE
                mIvStuckUse.visibility = View.VISIBLE
                mIvReviewUse.visibility = View.VISIBLE
                mIvStuckUse.setImageResource(R.drawable.ic_no_vip_using)
                mIvReviewUse.setImageResource(R.drawable.ic_no_vip_using)
            }
            if (fetchSingleParkResponseDTO?.data?.status == MembershipStateScreenEnum.TYPE_USING.code) {
                mIvStuckTryOut.visibility = View.GONE
                mIvReviewTryOut.visibility = View.GONE
                mIvStuckUse.visibility = View.VISIBLE
                mIvReviewUse.visibility = View.VISIBLE
                mIvStuckUse.setImageResource(R.drawable.ic_vip_using)
                mIvReviewUse.setImageResource(R.drawable.ic_vip_using)
            }
        })
        // Data errors are passed to an ErrorMessageObserver built on this fragment.
        viewModel.fetchDataError.observe(viewLifecycleOwner, {
            ErrorMessageObserver(this).onChanged(it)
        })
        // Reply to the auth-user request made by a tile click. Loading is dismissed first, then a
        // single-button pop-up anchored on mIvCut is shown; activity!! throws if the fragment has
        // no activity when the reply arrives.
        viewModel.fetchAuthUserSuccess.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            dismissLoading()
            it ?: return@Observer
            val bean = Gson().fromJson(it, FetchAuthUserResponseDTO::class.java)
            if (bean == null || bean.data.isNullOrEmpty()) {
                RemindPopUpWindow(activity!!, mIvCut)
                    .initView()
                    .setFocusable(false)
                    .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_open_vip_tips))
                    .showSingleBtn(true)
                    .setLeftOnClickListener {

                    }
                    .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_base_ok))
                    .show()
            } else {
                // Example: 0 to 3 entries (or null data) give str_open_vip_tips, and 4 or more
                // give str_not_open_vip_tips; every branch shows only an OK button with an empty
                // click handler.
                if (bean.data!!.size <= 3) {
                    RemindPopUpWindow(activity!!, mIvCut)
                        .initView()
                        .setFocusable(false)
                        .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_open_vip_tips))
                        .showSingleBtn(true)
                        .setLeftOnClickListener {

                        }
                        .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_base_ok))
                        .show()
                } else {
                    RemindPopUpWindow(activity!!, mIvCut)
                        .initView()
                        .setFocusable(false)
                        .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_not_open_vip_tips))
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_base_ok))
                        .setLeftOnClickListener {
                        }
                        .show()
                }
            }
        })
        // Request errors dismiss loading and toast the message; a null message only dismisses.
        viewModel.fetchRequestError.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            dismissLoading()
            it ?: return@Observer
            ToastUtils.showToast(activity!!, it)
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_aisle_release

    override fun initData() {}

    @SuppressLint("UseRequireInsteadOfGet")
    private fun restParams(isReset: Boolean) {
        val params: RelativeLayout.LayoutParams = mFrameLayout.layoutParams as RelativeLayout.LayoutParams
        if (isReset) {
            params.setMargins(0, ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_150_dip), 0, 0)
        } else {
            params.setMargins(0, ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_364_dip), 0, 0)
        }
        mLineRootView.layoutParams = params
    }

    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.rel_device_alarm -> {
                // The alarm page opens in either mode with the mode passed along; no VIP check
                // applies here.
                ARouter.getInstance().build("/parking/deviceAlarmActivity")
                    .withBoolean("SELECT_ALL_PARKING", ParkInfoManager.instance().isSelectAllParking)
                    .navigation()
            }
            R.id.rel_stuck_vehicle -> {
                // Single-park mode gates the tile on the park's VIP state; without a loaded status
                // the click does nothing.
                if (!ParkInfoManager.instance().isSelectAllParking) {
                    fetchSingleParkResponseDTO ?: return
                    fetchSingleParkResponseDTO?.data ?: return
                    fetchSingleParkResponseDTO?.data?.status ?: return

                    when (fetchSingleParkResponseDTO?.data?.status) {
                        // Not opened leads to the trial page, and overdue to the apply page. Both
                        // get parkId under the key PARK_CODE, plus the park name and the
                        // data-collection value.
                        MembershipStateScreenEnum.TYPE_NO_OPEN.code -> {
                            ARouter.getInstance().build("/membership/membershipTrialActivity")
                                .withString("PARK_CODE", "${ParkInfoManager.instance().parkId}")
                                .withString(StuckVehicleManagerActivity.PARK_NAME, "${ParkInfoManager.instance().parkName}")
                                .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION, ParkInfoManager.instance().dataCollection)
                                .navigation()
                        }
                        MembershipStateScreenEnum.TYPE_OVERDUE.code -> {
                            ARouter.getInstance().build("/membership/memberShipApplyActivity")
                                .withString("PARK_CODE", "${ParkInfoManager.instance().parkId}")
                                .withString(StuckVehicleManagerActivity.PARK_NAME, "${ParkInfoManager.instance().parkName}")
                                .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION, ParkInfoManager.instance().dataCollection)
                                .navigation()
                        }
                        else -> {
                            // Trial, in-use or any other status: a non-empty statusCode opens the
                            // list directly, otherwise the auth-user request runs and its observer
                            // shows a pop-up instead of navigating.
                            if (ResourceUtils.isNotEmpty(ParkInfoManager.instance().statusCode)) {
                                ARouter.getInstance().build("/parking/stuckVehicleActivity")
                                    .withBoolean("SELECT_ALL_PARKING", ParkInfoManager.instance().isSelectAllParking)
                                    .navigation()
                            } else {
                                showLoading()
                                viewModel.requestAuthUser("${ParkInfoManager.instance().parkId}")
                            }

                        }
                    }
                } else {
                    // All-parks mode skips every VIP check.
                    ARouter.getInstance().build("/parking/stuckVehicleActivity")
                        .withBoolean("SELECT_ALL_PARKING", ParkInfoManager.instance().isSelectAllParking)
                        .navigation()
                }
            }
            R.id.rel_plate_manual_review -> {
                // The same VIP gate and routes as the stuck-vehicle tile, leading to the
                // plate-review list.
                if (!ParkInfoManager.instance().isSelectAllParking) {
                    fetchSingleParkResponseDTO ?: return
                    fetchSingleParkResponseDTO?.data ?: return
                    fetchSingleParkResponseDTO?.data?.status ?: return

                    when (fetchSingleParkResponseDTO?.data?.status) {
                        MembershipStateScreenEnum.TYPE_NO_OPEN.code -> {
                            ARouter.getInstance().build("/membership/membershipTrialActivity")
                                .withString("PARK_CODE", "${ParkInfoManager.instance().parkId}")
                                .withString(StuckVehicleManagerActivity.PARK_NAME, "${ParkInfoManager.instance().parkName}")
                                .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION, ParkInfoManager.instance().dataCollection)
                                .navigation()
                        }
                        MembershipStateScreenEnum.TYPE_OVERDUE.code -> {
                            ARouter.getInstance().build("/membership/memberShipApplyActivity")
                                .withString("PARK_CODE", "${ParkInfoManager.instance().parkId}")
                                .withString(StuckVehicleManagerActivity.PARK_NAME, "${ParkInfoManager.instance().parkName}")
                                .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION, ParkInfoManager.instance().dataCollection)
                                .navigation()
                        }
                        else -> {
                            if (ResourceUtils.isNotEmpty(ParkInfoManager.instance().statusCode)) {
                                ARouter.getInstance().build("/parking/plateManualReviewListActivity")
                                    .withBoolean("SELECT_ALL_PARKING", ParkInfoManager.instance().isSelectAllParking)
                                    .navigation()
                            } else {
                                showLoading()
                                viewModel.requestAuthUser("${ParkInfoManager.instance().parkId}")
                            }
                        }
                    }
                } else {
                    ARouter.getInstance().build("/parking/plateManualReviewListActivity")
                        .withBoolean("SELECT_ALL_PARKING", ParkInfoManager.instance().isSelectAllParking)
                        .navigation()
                }
            }
            // All-parks tab: sets isMobileReclined and switches the header styling, then requests
            // all-park counts and reloads the page; selectShowFragment picks the page from
            // isSelectAllParking, which this branch does not assign itself.
            R.id.lin_mobile_reclined -> {
                ParkInfoManager.instance().isMobileReclined = true
                mTvMobileReclined.textSize = 17f
                mTvParkingName.textSize = 15f
                mViewMobileReclined.visibility = View.VISIBLE
                mViewParkingName.visibility = View.GONE
                mIvCut.visibility = View.GONE
                requestAllParkingCount()
                selectShowFragment()
                restParams(false)
                ParkInfoManager.instance().restFlag = "0"

                // reset and persist run after the counts and the page have been requested from the
                // current ParkInfoManager values.
                ParkInfoManager.instance().reset()
                ParkInfoManager.instance().persist()
            }
            // Single-park tab: the mirror of the branch above, with per-park counts and the VIP
            // request.
            R.id.lin_park -> {
                ParkInfoManager.instance().isMobileReclined = false
                mTvMobileReclined.textSize = 15F
                mTvParkingName.textSize = 17F
                mViewMobileReclined.visibility = View.GONE
                mViewParkingName.visibility = View.VISIBLE
                mIvCut.visibility = View.VISIBLE
                requestSingleParkCount()
                selectShowFragment()
                restParams(false)
                ParkInfoManager.instance().restFlag = "0"

                ParkInfoManager.instance().reset()
                ParkInfoManager.instance().persist()
            }
            R.id.iv_cut -> {
                // parkId is passed under CURRENT_PARKING_NAME_KEY. The keyboard helpers held on
                // the two lane fragment classes may be null, so each hide call is skipped when no
                // helper is set.
                ARouter.getInstance().build("/aisle/selectParkingActivity")
                    .withString(CURRENT_PARKING_NAME_KEY, ParkInfoManager.instance().parkId)
                    .navigation()
                EntranceFragment.keyboardHelper?.hideKeyboard()
                ExitFragment.keyboardHelper?.hideKeyboard()
            }
        }
    }

    /**
     * Binds every view first, then fills the child area with addFragment instead of
     * replaceFragment, and sets the header to match the stored mode. It always ends by restoring
     * the dimen_364_dip margin and restFlag "0", whether or not an activity is attached.
     */
    @RequiresApi(17)
    override fun initView(inflate: View) {
        mRelDeviceAlarm = inflate.findViewById(R.id.rel_device_alarm)
        mRelStuckVehicle = inflate.findViewById(R.id.rel_stuck_vehicle)
        mRelPlateManualReview = inflate.findViewById(R.id.rel_plate_manual_review)
        mLineRootView = inflate.findViewById(R.id.lin_root_view)
        mFrameLayout = inflate.findViewById(R.id.frame_area_layout)
        mMsgViewDeviceAlarm = inflate.findViewById(R.id.view_msg_device_alarm)
        mMsgViewStuck = inflate.findViewById(R.id.view_msg_stuck)
        mMsgPlateReview = inflate.findViewById(R.id.view_msg_plate_review)
        mLinMobileReclined = inflate.findViewById(R.id.lin_mobile_reclined)
        mTvMobileReclined = inflate.findViewById(R.id.tv_mobile_reclined)
        mViewMobileReclined = inflate.findViewById(R.id.view_mobile_reclined)
        mIvStuckTryOut = inflate.findViewById(R.id.iv_stuck_try_out)
        mIvStuckUse = inflate.findViewById(R.id.iv_stuck_use)
        mIvReviewTryOut = inflate.findViewById(R.id.iv_review_try_out)
        mIvReviewUse = inflate.findViewById(R.id.iv_review_use)
        mLinPark = inflate.findViewById(R.id.lin_park)
        mTvParkingName = inflate.findViewById(R.id.tv_parking_name)
        mViewParkingName = inflate.findViewById(R.id.view_parking_name)
        mIvCut = inflate.findViewById(R.id.iv_cut)

        activity?.let {
            if (NetworkUtils.checkNetwork(it) == -1) {
                val bundle = Bundle()
                bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
                childFragmentManager.let { manager ->
                    replaceFragment(manager, R.id.frame_area_layout, exceptionFragment, "FRAGMENT_EXCEPTION", bundle)
                }
                GlobalScope.launch(Dispatchers.Main) {
                }

            } else {
                // All-parks start: the multi-park page is added, the all-parks tab is styled as
                // active, and every VIP icon is hidden.
                if (ParkInfoManager.instance().isSelectAllParking) {
                    addFragment(childFragmentManager, R.id.frame_area_layout, AisleMoreParkFragment(), "MORE_PARK_FRAGMENT", null)
                    mTvMobileReclined.textSize = 17F
                    mTvParkingName.textSize = 15F
                    mViewMobileReclined.visibility = View.VISIBLE
                    mViewParkingName.visibility = View.GONE
                    mIvCut.visibility = View.GONE
                    mIvCut.visibility = View.GONE
                    mIvStuckTryOut.visibility = View.GONE
                    mIvStuckUse.visibility = View.GONE
                    mIvReviewTryOut.visibility = View.GONE
                    mIvReviewUse.visibility = View.GONE
                } else {
                    // In single-park mode the header styling is applied even when no park code
                    // exists yet and the page is left to come later.
                    childFragmentManager.let {
                        // The lane page asks for the park's lanes at once; before the park is known,
                        // the park list's answer opens it (selectShowFragment).
                        if (ResourceUtils.isNotEmpty(ParkInfoManager.instance().parkCode))
                            addFragment(it, R.id.frame_area_layout, AisleSingleParkFragment(), MORE_PARK_FRAGMENT_TAG, null)
                        mTvMobileReclined.textSize = 15F
                        mTvParkingName.textSize = 17F
                        mViewMobileReclined.visibility = View.GONE
                        mViewParkingName.visibility = View.VISIBLE
                        mIvCut.visibility = View.VISIBLE
                        mIvCut.visibility = View.VISIBLE
                    }
                }
                GlobalScope.launch(Dispatchers.Main) {
                }
            }
        }
        restParams(false)
        ParkInfoManager.instance().restFlag = "0"
    }

    /**
     * Both keys run the same steps. value1 to value7 carry the park id, code, name, record id,
     * plate number, park type and data-collection value into ParkInfoManager; a null value is
     * stored as the text "null" through the templates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventEightStringDTO) {
        when (eventMsg.key) {
            "EVENT_MOBILE_RECLINED_CLICK" -> {
                ParkInfoManager.instance().isMobileReclined = false
                ParkInfoManager.instance().parkName = "${eventMsg.value3}"
                ParkInfoManager.instance().parkId = "${eventMsg.value1}"
                ParkInfoManager.instance().parkCode = "${eventMsg.value2}"
                ParkInfoManager.instance().recordId = "${eventMsg.value4}"
                ParkInfoManager.instance().plateNo = "${eventMsg.value5}"
                ParkInfoManager.instance().parkType = "${eventMsg.value6}"
                ParkInfoManager.instance().dataCollection = "${eventMsg.value7}"

                // The name is shown at full length here, without getParkNameText's ten-character
                // cut.
                mTvParkingName.text = "${eventMsg.value3}"
                mTvMobileReclined.textSize = 15F
                mTvParkingName.textSize = 17F
                mViewMobileReclined.visibility = View.GONE
                mViewParkingName.visibility = View.VISIBLE
                mIvCut.visibility = View.VISIBLE
                // Per-park counts and the VIP request follow the new park code, then the lane page
                // is rebuilt for it.
                requestSingleParkCount()
                selectShowFragment()
            }
            "EVENT_REFRESH_NOTIFICATION_EVENT" -> {
                // Same steps as the mobile-reclined click above, so a notification also switches
                // the screen to the park it names.
                ParkInfoManager.instance().isMobileReclined = false
                ParkInfoManager.instance().parkName = "${eventMsg.value3}"
                ParkInfoManager.instance().parkId = "${eventMsg.value1}"
                ParkInfoManager.instance().parkCode = "${eventMsg.value2}"
                ParkInfoManager.instance().recordId = "${eventMsg.value4}"
                ParkInfoManager.instance().plateNo = "${eventMsg.value5}"
                ParkInfoManager.instance().parkType = "${eventMsg.value6}"
                ParkInfoManager.instance().dataCollection = "${eventMsg.value7}"

                mTvParkingName.text = "${eventMsg.value3}"
                mTvMobileReclined.textSize = 15F
                mTvParkingName.textSize = 17F
                mViewMobileReclined.visibility = View.GONE
                mViewParkingName.visibility = View.VISIBLE
                mIvCut.visibility = View.VISIBLE
                requestSingleParkCount()
                selectShowFragment()
            }
        }
    }
}
