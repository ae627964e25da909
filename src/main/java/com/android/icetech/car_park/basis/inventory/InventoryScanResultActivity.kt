/*
 * Shows the result of one inventory plate scan: the captured photo, the plate text, the park name
 * and the remaining berths. The flow starts in inject, which reads the plate and image path from
 * the launching intent. initView then builds two lists: an exact list and a fuzzy "like" list.
 * vmAfterCreate starts the checks and chains the observers. If the car is not yet registered, the
 * exact entry list is fetched, and the fuzzy list is fetched only when the exact one is empty. The
 * order number picked along the way is shared state: the register button uploads the photo and
 * files the registration against that order.
 */
package com.android.icetech.car_park.basis.inventory

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.manager.ParkInfoManager
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseFeatureActivity
import com.android.icetech.base.frame.BaseMVVMActivity
import app.camera.Utils
import com.android.icetech.base.scan.PlateScanActivity
import com.android.icetech.base.scan.entry.response.FetchFreeSpaceResponseDTO
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.oss.OSSUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.adapter.InventoryRegisteredAdapter
import com.android.icetech.car_park.basis.inventory.entry.response.FetchEnterCarListResponseDTO
import com.android.icetech.car_park.basis.inventory.viewmodel.InventoryScanResultVM
import com.android.icetech.car_park.basis.power.BigImageActivity
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

/**
 * Route path under which the ARouter framework can open this screen.
 */
@Route(path = "/parking/inventoryScanResultActivity")
class InventoryScanResultActivity : BaseMVVMActivity<InventoryScanResultVM>(),
    OnTitleClickListener,
    OnRightTitleClickListener, InventoryRegisteredAdapter.OnItemClickListener {

    private lateinit var titleBarView: TitleBarView

    private lateinit var scrollView: NestedScrollView

    private lateinit var tvParkName: TextView

    private lateinit var ivCarIn: ImageView

    private lateinit var tvPlateNum: TextView

    private lateinit var tvScanRenew: TextView

    private lateinit var recycleView: RecyclerView

    private lateinit var recycleViewMaybe: RecyclerView

    private lateinit var tvLikeList: RelativeLayout

    private lateinit var frameNoFindCarInfo: FrameLayout

    private lateinit var tvRegister: TextView

    private lateinit var tvNum: TextView

    private lateinit var inventoryRegisteredAdapter: InventoryRegisteredAdapter

    private lateinit var inventoryRegisteredAdapterMaybe: InventoryRegisteredAdapter

    /**
     * Starts empty and is replaced only when the intent carries PLATE_NUMBER; it is sent as-is to
     * every lookup request.
     */
    private var plateNumber = ""

    /**
     * Local file path of the captured photo. It is decoded for the preview, handed to
     * BigImageActivity for the full view, and uploaded on register.
     */
    private var imagePath = ""

    /**
     * Written by the free-space observer with the raw freeSpace value from the response.
     */
    private var currentFreeSpace = ""

    /**
     * Entry order the registration is filed against. It stays empty until an exact match loads
     * (first item) or a fuzzy item is tapped, and whichever happens last wins. If neither happens,
     * requestCarRegister receives an empty string.
     */
    private var orderNum = ""

    /**
     * Fuzzy-match results. Positions reported by the fuzzy adapter index into this list, and
     * selection flags are kept on its items.
     */
    private var mLikeDataList = mutableListOf<FetchEnterCarListResponseDTO.DataBean>()
    /**
     * Click dispatcher for the views registered in initListener.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_car_in -> {
                val intent = Intent(this, BigImageActivity::class.java)
                intent.putExtra("PLATE_IMAGE", imagePath)
                startActivity(intent)
            }

            // Rescan opens the scanner with FROM_SOURCE "2" and finishes this screen so it is not
            // left on the back stack.
            R.id.tv_scan_renew -> {
                val intent = Intent(this, PlateScanActivity::class.java)
                intent.putExtra("FROM_SOURCE", "2")
                startActivity(intent)
                finish()
            }

            R.id.tv_scan -> {
                //登记车辆
                showLoadingDialog()
                // The object key combines park code, date folder, the displayed plate text and a
                // millisecond timestamp, for example
                // code/image/dir/ABC123_inventory_1234567890123.jpg. The timestamp keeps repeated
                // scans of one plate apart.
                GlobalScope.launch(Dispatchers.Main) {
                    val filePath = File(imagePath)
                    val opsPath = "${ParkInfoManager.getInstance().getParkCode()}/image/${DateUtils.getCurrentDateDir()}/${tvPlateNum.text}_inventory_${System.currentTimeMillis()}.jpg"
                    val filePathUri = Utils.forceGetFileUri(filePath)
                    // Both callbacks call requestCarRegister with the returned path, so a failed
                    // upload still attempts registration. The loading dialog is dismissed later by
                    // the register-success or error observer.
                    OSSUtils.uploadFile(opsPath, filePathUri, object : OSSUtils.UpLoadListener {
                        override fun onSuccess(opsFilePath: String) {
                            mViewModel.requestCarRegister(opsFilePath, orderNum)
                        }

                        override fun onFailure(opsFilePath: String, errorMsg: String) {
                            mViewModel.requestCarRegister(opsFilePath, orderNum)
                        }
                    })
                }
            }

        }
    }

    override val layoutId: Int
        get() = R.layout.activity_inventory_registered

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        titleBarView.setOnRightTitleClick(this)
        ivCarIn.setOnClickListener(this)
        tvScanRenew.setOnClickListener(this)
        tvRegister.setOnClickListener(this)
        inventoryRegisteredAdapterMaybe.setOnItemClickListener(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvParkName = findViewById(R.id.tv_park_name)
        tvParkName.text = ParkInfoManager.getInstance().getParkName()
        ivCarIn = findViewById(R.id.iv_car_in)
        // decodeFile yields null for an empty or unreadable path; in that case the image view is
        // left without a bitmap instead of failing.
        val bmp = BitmapFactory.decodeFile(imagePath)
        val proBitmap: Bitmap? = bmp?.let { Bitmap.createBitmap(it, 0, 0, it.width, it.height) }
        proBitmap?.let {
            ivCarIn.setImageBitmap(it)
        }
        tvPlateNum = findViewById(R.id.tv_plate_num)
        tvPlateNum.text = plateNumber
        tvScanRenew = findViewById(R.id.tv_scan_renew)
        frameNoFindCarInfo = findViewById(R.id.frame_no_find_car_info)
        recycleView = findViewById(R.id.view_recycler)
        recycleView.layoutManager = LinearLayoutManager(this)
        inventoryRegisteredAdapter = InventoryRegisteredAdapter(this)
        recycleView.adapter = inventoryRegisteredAdapter

        scrollView = findViewById(R.id.scroll_view)
        // Scrolls the page back to its top through the base class's main-thread callback.
        setGlobalScopeThread(0, object : BaseFeatureActivity.MainThreadListener {
            override fun onMainThread() {
                scrollView.scrollTo(0, 0)
            }

        })

        recycleViewMaybe = findViewById(R.id.view_recycler_maybe)
        recycleViewMaybe.layoutManager = LinearLayoutManager(this)
        inventoryRegisteredAdapterMaybe = InventoryRegisteredAdapter(this)
        // Type 2 marks this adapter as the fuzzy list. Only this adapter gets the item click
        // listener (see initListener), so taps on exact matches change nothing.
        inventoryRegisteredAdapterMaybe.setType(2)
        recycleViewMaybe.adapter = inventoryRegisteredAdapterMaybe

        tvLikeList = findViewById(R.id.rel_like_list)
        // Hidden at start; it is shown only after the exact lookup comes back empty.
        tvLikeList.visibility = View.GONE
        tvRegister = findViewById(R.id.tv_scan)
        tvNum = findViewById(R.id.tv_num)
    }

    override fun inject() {
        // Each extra is applied only when present, otherwise the empty defaults remain. initView
        // reads both values, so they must be set before it runs.
        intent.getStringExtra("PLATE_NUMBER")?.run {
            plateNumber = this
        }
        intent.getStringExtra("PLATE_IMAGE")?.run {
            imagePath = this
        }
    }

    override fun vmAfterCreate() {
        // Both requests run at once, and every observer calls hideLoading. The first reply may
        // therefore hide the dialog while the other is still pending.
        showLoadingDialog()
        mViewModel.requestCheckRegister(plateNumber)
        mViewModel.requestFreeSpace()

        mViewModel.fetchCheckRegisterSuccess.observe(this, {
            it?.run {
                // The reply is raw JSON whose boolean data means already registered. True shows
                // the registered notice and stops. False moves on to the exact entry list with the
                // dialog still up. A missing or null data field does nothing, so the dialog waits
                // for another reply.
                val jsonFromServer = JSONObject(it)
                if (jsonFromServer.has("data") && !jsonFromServer.isNull("data")) {
                    if (jsonFromServer.getBoolean("data")) {
                        hideLoading()
                        recycleView.visibility = View.GONE
                        frameNoFindCarInfo.visibility = View.VISIBLE
                        addEmptyView("EXCEPTION_TYPE_CAR_REGISTERED")
                    } else {
                        recycleView.visibility = View.VISIBLE
                        frameNoFindCarInfo.visibility = View.GONE
                        mViewModel.requestEnterCarList(plateNumber)
                    }
                }
            }
        })

        mViewModel.fetchEnterCarListSuccess.observe(this, {
            hideLoading()
            it?.run {
                val strResult: FetchEnterCarListResponseDTO =
                    Gson().fromJson(it, FetchEnterCarListResponseDTO::class.java)
                // No exact entry record: show the no-record notice, reveal the fuzzy section and
                // request plate-like matches with a fresh loading dialog.
                if (strResult.data == null || strResult.data!!.isEmpty()) {
                    recycleView.visibility = View.GONE
                    frameNoFindCarInfo.visibility = View.VISIBLE
                    addEmptyView("EXCEPTION_TYPE_NO_FIND_SCAN_RECORD")
                    tvLikeList.visibility = View.VISIBLE
                    showLoadingDialog()
                    mViewModel.requestEnterCarListLike(plateNumber)
                } else {
                    inventoryRegisteredAdapter.setData(strResult.data!!)
                    inventoryRegisteredAdapter.notifyDataSetChanged()
                    recycleView.visibility = View.VISIBLE
                    frameNoFindCarInfo.visibility = View.GONE
                    // The first exact entry's order number is the default registration target.
                    orderNum = strResult.data!![0].orderNum.toString()
                }
            }
        })

        mViewModel.fetchEnterCarListLikeSuccess.observe(this, {
            hideLoading()
            it?.run {
                val strResult: FetchEnterCarListResponseDTO =
                    Gson().fromJson(it, FetchEnterCarListResponseDTO::class.java)
                if (strResult.data == null || strResult.data!!.isEmpty()) {
                    tvLikeList.visibility = View.GONE
                } else {
                    // addAll appends, so a second fuzzy reply would add to earlier items. All
                    // flags are then cleared so nothing starts selected.
                    mLikeDataList.addAll(strResult.data!!)
                    for (i in mLikeDataList.indices) {
                        mLikeDataList[i].isSelect = false
                    }
                    inventoryRegisteredAdapterMaybe.setData(mLikeDataList)
                    inventoryRegisteredAdapterMaybe.notifyDataSetChanged()
                    tvLikeList.visibility = View.VISIBLE
                }
            }
        })

        // A successful registration shows a toast and returns to the scanner in inventory mode
        // (FROM_SOURCE "2"), closing this screen.
        mViewModel.fetchCarRegisterSuccess.observe(this, {
            hideLoading()
            it?.run {
                ToastUtils.showToast(this@InventoryScanResultActivity, ResourceUtils.getString(this@InventoryScanResultActivity, R.string.str_car_register_success))
                val intent = Intent(this@InventoryScanResultActivity, PlateScanActivity::class.java)
                intent.putExtra("FROM_SOURCE", "2")
                startActivity(intent)
                finish()
            }
        })

        mViewModel.fetchFreeSpaceSuccess.observe(this, {
            hideLoading()
            it?.run {
                val freeSpaceResponseDTO = Gson().fromJson(it, FetchFreeSpaceResponseDTO::class.java)
                // If data or freeSpace is null, the let yields null and the berth text is cleared.
                tvNum.text = freeSpaceResponseDTO.data?.freeSpace?.let { freeSpace ->
                    currentFreeSpace = freeSpace
                    ResourceUtils.getFormattedString(this@InventoryScanResultActivity, com.android.icetech.base.R.string.str_remaining_berth, freeSpace)
                }
            }
        })

        // Any request error hides the dialog and shows the error text as a toast.
        mViewModel.fetchRequestError.observe(this, {
            hideLoading()
            it?.run {
                ToastUtils.showToast(this@InventoryScanResultActivity, this)
            }
        })
    }

    /**
     * Puts an ExceptionFragment into the empty-state frame, with EXCEPTION_TYPE choosing which
     * notice it shows. Each call replaces the fragment under the same tag.
     */
    private fun addEmptyView(exceptionType: String) {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", exceptionType)
        supportFragmentManager?.run {
            replaceFragment(this,
                R.id.frame_no_find_car_info,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION",
                bundle)
        }
    }

    /**
     * Back in the title bar just closes this screen without registering.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Single selection: every flag is cleared, then the tapped one is set. For example, tapping
     * position 1 of three items leaves only index 1 selected, and its order number becomes
     * orderNum. The size check skips an empty list, but position must still be within it.
     */
    override fun onItemClickListener(view: View, position: Int) {
        //模糊匹配车辆，单选：先全部取消选中，再选中当前项
        if (mLikeDataList.size > 0) {
            for (i in mLikeDataList.indices) {
                mLikeDataList[i].isSelect = false
            }
            mLikeDataList[position].isSelect = true
            inventoryRegisteredAdapterMaybe.notifyDataSetChanged()
            orderNum = mLikeDataList[position].orderNum.toString()
        }
    }

    /**
     * Opens the list of past inventory registrations.
     */
    override fun rightTitleOnClick() {
        startActivity(Intent(this, InventoryRegistrationRecordActivity::class.java))
    }
}
