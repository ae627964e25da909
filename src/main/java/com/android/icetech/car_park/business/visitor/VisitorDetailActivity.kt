/*
 * Shows one visitor record in read-only form and lets the user copy its plate number. `inject`
 * reads the record id from the launching intent, and `initView` binds every `lateinit` view. Both
 * must run before `vmAfterCreate` uses them, or the first view access throws. `vmAfterCreate`
 * shows a loading dialog, asks the view model for the record, and observes two LiveData streams: a
 * success result fills the text views, and an error message becomes a toast. Both observers close
 * the loading dialog.
 */
package com.android.icetech.car_park.business.visitor

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.ellerix.car_park.business.visitor.entry.VisitEnum
import com.android.ellerix.car_park.business.visitor.entry.VisitorCheckEnum
import com.android.icetech.car_park.business.visitor.viewmodel.VisitorDetailVM

class VisitorDetailActivity :BaseMVVMActivity<VisitorDetailVM>(), OnTitleClickListener {

    /**
     * Keeps its empty default when the intent carries no id extra, and that value is still passed
     * to the request.
     */
    private var id = ""
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvPlate: TextView
    private lateinit var mTvVisitName: TextView
    private lateinit var mTvVisitPhone: TextView
    private lateinit var mTvVisitTime: TextView
    private lateinit var mTvVisitCount: TextView
    private lateinit var mTvMasterName: TextView
    private lateinit var mTvMasterPhone: TextView
    private lateinit var mTvMasterHouse: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvVisitState: TextView
    private lateinit var mRelVisitTime: RelativeLayout
    private lateinit var mTvVisitTime2: TextView
    private lateinit var mTvCheckState: TextView
    private lateinit var mTvChecker: TextView
    private lateinit var mTvState: TextView

    /**
     * Only the plate view is handled and other ids fall through. The copied text is whatever the
     * plate view shows at tap time, so it holds the fetched plate only after a success result.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_plate -> {
                val clipboardHelper = ClipboardHelper(this)
                clipboardHelper.setText(mTvPlate.text.toString())
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_copy_success))
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_visitor_detail

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        // Registering this listener is what makes a plate tap reach the copy branch in
        // `viewClick`.
        mTvPlate.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvParkName = findViewById(R.id.tv_park_names)
        // The park name comes from the shared `ParkInfoManager` instance, not from the fetched
        // record, and is set once at view creation.
        mTvParkName.text = ParkInfoManager.getInstance().getParkName().toString()
        mTvPlate = findViewById(R.id.tv_plate)
        mTvVisitName = findViewById(R.id.tv_visit_name)
        mTvVisitPhone = findViewById(R.id.tv_visit_phone)
        mTvVisitTime = findViewById(R.id.tv_visit_time)
        mTvVisitCount = findViewById(R.id.tv_visit_count)
        mTvMasterName = findViewById(R.id.tv_master_name)
        mTvMasterPhone = findViewById(R.id.tv_master_phone)
        mTvMasterHouse = findViewById(R.id.tv_master_house)
        mTvDesc = findViewById(R.id.tv_desc)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvVisitState = findViewById(R.id.tv_visit_state)

        mRelVisitTime = findViewById(R.id.rel_visit_time)
        mTvVisitTime2 = findViewById(R.id.tv_visit_time2)

        mTvCheckState = findViewById(R.id.tv_check_state)
        mTvChecker = findViewById(R.id.tv_checker)
        mTvState = findViewById(R.id.tv_state)

        // `setCompoundDrawables` draws with the drawable's current bounds, so `setBounds` must
        // come first. Without it the copy icon would have empty bounds and not appear.
        val drawable: Drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
        drawable.setBounds(0, 0, ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_80_dip),
                ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_36_dip))
        mTvPlate.setCompoundDrawables(null, null, drawable, null)
    }

    override fun inject() {
        // Overwrites the default id only when the extra is present.
        intent.getStringExtra("VISIT_TYPE_ID")?.let { id = it }
    }

    override fun vmAfterCreate() {
        // The dialog opens before the request, and each observer below calls `hideLoading`
        // whichever outcome arrives.
        showLoadingDialog()
        // The request is issued before the observers are attached. This still works because
        // LiveData hands its latest value to an observer once it becomes active.
        vm.requestVisitorInfo(id)
        vm.fetchVisitDetailSuccess.observe(this, Observer {
            hideLoading()
            // A null response or null data only closes the dialog and leaves every field
            // unchanged.
            it?.data?.let {
                mTvPlate.text = DeviceUiHelper.nullToEmpty(it.plateNum)
                mTvVisitName.text = DeviceUiHelper.nullToEmpty(it.visitName)
                mTvVisitPhone.text = DeviceUiHelper.nullToEmpty(it.visitPhone)
                // Both times are cut to at most their first 16 characters, and a missing time
                // shows as empty.
                mTvVisitTime.text = DeviceUiHelper.nullToEmpty("${it.startTime?.take(16)
                        .orEmpty()}${ResourceUtils.getString(this, R.string.str_to)}${it.endTime?.take(16)
                        .orEmpty()}")
                // "1" selects the multiple-visits text and "0" the single-visit text. Any other
                // value formats `inoutNum` into the count string; for example, with `inoutNum` 3,
                // `str_base_count` is filled with "3".
                when (it.inoutMore) {
                    "1" -> mTvVisitCount.text = ResourceUtils.getString(this, R.string.str_visit_more)
                    "0" -> mTvVisitCount.text = ResourceUtils.getString(this, R.string.str_visit_one)
                    else -> {
                        mTvVisitCount.text = ResourceUtils.getFormattedString(this, R.string.str_base_count, it.inoutNum.toString())
                    }
                }
                mTvMasterName.text = DeviceUiHelper.nullToEmpty(it.masterName)
                mTvMasterPhone.text = DeviceUiHelper.nullToEmpty(it.masterPhone)
                mTvMasterHouse.text = DeviceUiHelper.nullToEmpty(it.masterNum)
                mTvDesc.text = DeviceUiHelper.nullToEmpty(it.reason)
                // Unlike the visit-time range above, the start time is shown here untrimmed.
                mTvStartTime.text = DeviceUiHelper.nullToEmpty(it.startTime)
                mTvVisitState.text = DeviceUiHelper.nullToEmpty(VisitEnum.getTypeByCode(it.visitStatus.toString()))
                // The same status lookup feeds two separate views, so they always show the same
                // text.
                mTvState.text = DeviceUiHelper.nullToEmpty(VisitEnum.getTypeByCode(it.visitStatus.toString()))

                // 访问状态为 "2" 或 "3" 时显示进场时间
                if (it.visitStatus == "2" || it.visitStatus == "3") {
                    // Both branches set visibility because the observer can fire more than once.
                    // Without the else branch, a row shown for an earlier status would stay
                    // visible.
                    mRelVisitTime.visibility = View.VISIBLE
                    mTvVisitTime2.text = DeviceUiHelper.nullToEmpty(it.enterTime)
                } else {
                    // `GONE` also removes the row's space from the layout, not just its content.
                    mRelVisitTime.visibility = View.GONE
                }
                // The check status code is turned into display text through `VisitorCheckEnum`, in
                // the same way `visitStatus` goes through `VisitEnum`.
                mTvCheckState.text = DeviceUiHelper.nullToEmpty(VisitorCheckEnum.getTypeByCode(it.checkStatus.toString()))
                mTvChecker.text = DeviceUiHelper.nullToEmpty(it.checker)
            }
        })

        vm.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let {
                // A null error value only closes the dialog and shows no toast.
                ToastUtils.showToast(this, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        // The title bar's back arrow closes this screen without returning a result.
        finish()
    }


}


/**
 *
 activity_visitor_detail
 功能
 （1）点击返回，关闭当前页面。
 （2）显示访客的车牌号码，点击可复制。
 （3）显示停车场名称。
 （4）显示访客姓名。
 （5）显示访客联系电话。
 （6）显示访问时间。
 （7）显示访问次数。
 （8）显示被访人姓名。
 （9）显示被访人联系电话。
 （10）显示被访人所在房屋编号。
 （11）显示被访事由。
 （12）显示当前状态。
 （13）显示授权开始时间。
 （14）显示进场时间。
 （15）显示核对状态。
 （16）显示核对人姓名。
 */
