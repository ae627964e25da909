/*
 * Shows one inventory registration. The id from the intent goes to the view model, whose success
 * LiveData returns a JSON string; Gson parses it, and the plate, time, person and photo views are
 * filled from it. inject must set the id before vmAfterCreate sends the request, and initView must
 * bind the views before initListener uses them. The loaded image link is kept so that tapping the
 * photo can open it in an image detail screen.
 */
package com.android.icetech.car_park.basis.inventory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.image.RoundTransform
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.entry.response.FetchRegistrationDetailResponseDTO
import com.android.icetech.car_park.basis.inventory.viewmodel.InventoryRegistrationDetailVM
import com.bumptech.glide.Glide
import com.google.gson.Gson
import java.io.Serializable

class InventoryRegistrationDetailActivity : BaseMVVMActivity<InventoryRegistrationDetailVM>(),
    OnTitleClickListener {

    companion object {
        const val INVENTORY_REGISTRATION_DETAIL_ID = "INVENTORY_REGISTRATION_DETAIL_ID"
    }

    /**
     * Id of the registration to fetch; it changes only when the intent has a non-empty extra under
     * INVENTORY_REGISTRATION_DETAIL_ID.
     */
    private var clearDetailId = ""

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvRegisterTime: TextView
    private lateinit var mTvRegisterPerson: TextView
    private lateinit var mIvCarPhoto: ImageView

    /**
     * Holds at most one link, replaced on each successful load, and is sent as the IMAGE_LIST
     * extra when the photo is tapped.
     */
    private val imageList = mutableListOf<String>()

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_car_photo -> {
                // With no loaded link there is nothing to show, so the tap does nothing.
                if (imageList.isNotEmpty()) {
                    ARouter.getInstance().build("/aisle/imageDetailActivity")
                        .withSerializable("IMAGE_LIST", imageList as Serializable)
                        .navigation()
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_registration_detail

    override fun initListener() {
        // Uses the views bound in initView, so it must run after initView or the lateinit access
        // throws.
        mTitleBarView.setOnLeftReturnClick(this)
        mIvCarPhoto.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvParkName = findViewById(R.id.tv_park_name)
        // The park name comes from the app-wide configuration, not from the fetched detail.
        mTvParkName.text = AppConfig.getInstance().getParkName()
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvRegisterTime = findViewById(R.id.tv_register_time)
        mTvRegisterPerson = findViewById(R.id.tv_register_person)
        mIvCarPhoto = findViewById(R.id.iv_car_photo)
    }

    override fun inject() {
        // A missing or blank extra leaves clearDetailId unchanged.
        intent.getStringExtra(INVENTORY_REGISTRATION_DETAIL_ID)?.let {
            if (ResourceUtils.isNotEmpty(it)) {
                clearDetailId = intent.getStringExtra(INVENTORY_REGISTRATION_DETAIL_ID)!!
            }
        }
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        viewModel.requestRegistrationDetail(clearDetailId)

        // A null emission or a response without data leaves the views unchanged, but the loading
        // dialog is still hidden.
        viewModel.fetchRegistrationDetailSuccess.observe(this, Observer {
            hideLoading()
            it?.let { json ->
                Gson().fromJson(json, FetchRegistrationDetailResponseDTO::class.java).data?.let { data ->
                    mTvPlateNum.text = data.plateNum
                    // createTime must be non-null and convertible with toLong; DateUtils formats
                    // it and DeviceUiHelper then reformats the result.
                    mTvRegisterTime.text =
                        DeviceUiHelper.formatDateSlash(DateUtils.formatDateTime(data.createTime!!.toLong()))
                    mTvRegisterPerson.text = DeviceUiHelper.nullToEmpty(data.userName)
                    Glide.with(this)
                        .load(data.imageUrl)
                        .error(R.drawable.ic_list_image_error)
                        .placeholder(R.drawable.ic_list_image_normal)
                        .transform(RoundTransform(this, 4))
                        .into(mIvCarPhoto)
                    // 保存图片链接
                    if (imageList.size > 0) {
                        // Clearing first keeps only the latest link when the detail arrives more
                        // than once.
                        imageList.clear()
                    }
                    // A null imageUrl is not stored, so the list stays empty when there is no link.
                    data.imageUrl?.let { url -> imageList.add(url.toString()) }
                }
            }
        })

        // Failures also close the loading dialog; a null message shows no toast.
        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let { info ->
                ToastUtils.showToast(this, info)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }
}
