package com.android.icetech.main.fragment.aislerelease

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import com.android.icetech.base.config.AppConfig
import app.ui.activity.AppUtils
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import com.android.icetech.main.R
import com.android.ellerix.main.entry.enum_.CarTypeDetailEnum
import com.android.ellerix.main.entry.enum_.CarTypeEnum
import com.android.ellerix.base.voice.entry.response.ExitCarDetailResponseDTO
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExitFragment : Fragment() {

    private var enterTime: String? = null
    private var exitTime: String? = null
    private var plateNumber: String? = null
    private var orderNum: String? = null
    private var carKind: Int? = null
    private var carType: String? = null
    private var parkTime: String? = null
    private var hasSon: String? = null
    private var plateTag: String = ""

    class ImageLoadListener : RequestListener<String, GlideDrawable> {

        /**
         * Returning true marks the failure as handled, so Glide does not pass it on to the target
         * and the error drawable is not applied by Glide.
         */
        override fun onException(e: java.lang.Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return true
        }


        /**
         * Returning false lets Glide set the loaded drawable on the target as usual.
         */
        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            return false
        }
    }

    /**
     * Queue of entrance image URLs still to load; the head is the one currently loading and is
     * removed once it is ready.
     */
    private var enterImageList = ArrayList<String>()


    /**
     * Loads the queued entrance images one after another: each successful load removes its own URL
     * and starts the next head of the queue.
     */
    private inner class EnterImageListener(val imgUrl: String?, val coroutineScope: CoroutineScope) : RequestListener<String, GlideDrawable> {

        override fun onException(e: java.lang.Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return true
        }


        @SuppressLint("CheckResult")
        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            // Nothing is dequeued or chained when no URL was given.
            imgUrl?.let {
                if (enterImageList.isNotEmpty()) {
                    if (enterImageList.size > 0) {
                        enterImageList.remove(imgUrl)
                    }
                }

                // Load the next pending entrance image, if any
                if (enterImageList.size > 0) {
                    // Caches are skipped so each load goes to the source rather than a cached copy
                    // of the same URL.
                    Glide.with(activity!!).load(enterImageList[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_load_img_error).placeholder(R.drawable.ic_default_image).dontAnimate().listener(EnterImageListener(enterImageList[0], coroutineScope)).into(ivCarIn)
                }
            }
            return false
        }
    }


    private class RequestMatchingCarDetailCallback constructor(private val fragment: ExitFragment, private val plateNum: String) : Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            fragment.dismissLoading()
            ToastUtils.instance.showToast(fragment.activity!!, ApiException.handleException(t, t.hashCode()).toString())
        }

        @SuppressLint("SimpleDateFormat")
        override fun onResponse(call: Call<String>, response: Response<String>) {
            try {
                AppLogger.instance.debug("fetch matching car detail success", "response = ${Gson().toJson(response.body())}")

                fragment.dismissLoading()
                // The body is parsed once as plain JSON to branch on "code"; a missing key or
                // non-JSON body throws and ends in the catch below with the HTTP status.
                val jsonObject = JSONObject(response.body())
                when (jsonObject.getString("code")) {

                    "200" -> {
                        fragment.dismissLoading()
                        // Only a "200" body is mapped to the DTO; the other codes never read
                        // "data".
                        val responseDTO = Gson().fromJson(response.body(), ExitCarDetailResponseDTO::class.java)
                        if (responseDTO != null && responseDTO.data != null) {
                            responseDTO.data?.let {

                                fragment.tvCountTime.text = it.parkTimeStr


                                // hasEnter 0 means no entry record was matched, so the copy icon
                                // is removed and the plate is replaced by the no-entry text.
                                if (it.hasEnter == 0) {
                                    fragment.tvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                                    fragment.tvMatchingPlateNum.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_no_car_in)
                                } else {
                                    val drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
                                    val px = ResourceUtils.instance.getDimensionPixelSize(fragment.activity!!, R.dimen.dimen_80_dip)
                                    val py = ResourceUtils.instance.getDimensionPixelSize(fragment.activity!!, R.dimen.dimen_36_dip)
                                    // setCompoundDrawables draws nothing unless bounds are set;
                                    // here the icon is 80dip by 36dip.
                                    drawable.setBounds(0, 0, px, py)
                                    fragment.tvMatchingPlateNum.setCompoundDrawables(null, null, drawable, null)
                                    // Shows the plate that was requested, not the entry plate from
                                    // the response.
                                    fragment.tvMatchingPlateNum.text = plateNum
                                }
                                // Only the first tag decides the UI; tags "3" and "6" hide both
                                // the selector and the state icon, "4" shows the pull-back icon
                                // and any other tag the false-plate icon.
                                if (it.tags != null && it.tags!!.isNotEmpty()) {
                                    fragment.plateTag = it.tags!![0]
                                    fragment.relSelect.visibility = View.VISIBLE
                                    fragment.ivPlateState.visibility = View.VISIBLE
                                    when (fragment.plateTag) {
                                        "3" -> {
                                            fragment.relSelect.visibility = View.GONE
                                            fragment.ivPlateState.visibility = View.GONE
                                        }
                                        "4" -> {
                                            fragment.ivPlateState.setImageResource(R.drawable.ic_pull_back_area)
                                        }
                                        "6" -> {
                                            fragment.relSelect.visibility = View.GONE
                                            fragment.ivPlateState.visibility = View.GONE
                                        }
                                        else -> {
                                            fragment.ivPlateState.setImageResource(R.drawable.ic_false_plate_area)
                                        }
                                    }
                                } else {
                                    fragment.relSelect.visibility = View.GONE
                                    fragment.ivPlateState.visibility = View.GONE
                                }

                                // A null hasSon becomes the string "null" here.
                                fragment.hasSon = it.hasSon.toString()

                                fragment.tvCarTypeDetail.text = CarTypeDetailEnum.getTypeNameByCode(it.carType)
                                fragment.tvCarType.text = CarTypeEnum.getTypeNameByCode(it.type)

                                fragment.edCarNumber.setText(it.exitNum)
                                if (fragment.edCarNumber.visibility == View.VISIBLE && ResourceUtils.instance.isNotEmpty(it.exitNum.toString())) {
                                    fragment.ivClear.visibility = View.GONE
                                } else {
                                    fragment.ivClear.visibility = View.GONE
                                }
                                fragment.requestBackOrderList()
                                val inTime = it.enterTime
                                // A null enterTime or exitTime throws here, after the views above
                                // are already updated; the catch then shows a toast.
                                if (ResourceUtils.instance.isNotEmpty(inTime!!)) {
                                    fragment.tvInTime.text = inTime
                                } else {
                                    fragment.tvInTime.text = "-"
                                }
                                val outTime = it.exitTime
                                if (ResourceUtils.instance.isNotEmpty(outTime!!)) {
                                    fragment.tvOutTime.text = outTime
                                } else {
                                    fragment.tvOutTime.text = "-"
                                }
                                fragment.linMatching.visibility = View.VISIBLE
                                // Runs on the main thread because it touches Glide and views; the
                                // image load starts one second after the rest of the details are
                                // filled.
                                GlobalScope.launch(Dispatchers.Main) {
                                    delay(1000L)
                                    val enterImgUrl = it.enterImgUrl
                                    if (enterImgUrl != null) {
                                        // The queue is reset so that it holds just this entrance
                                        // image before the load starts.
                                        fragment.enterImageList.clear()
                                        fragment.enterImageList.add(enterImgUrl)
                                        Glide.with(fragment.activity!!).load(enterImgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_load_img_error).placeholder(R.drawable.ic_default_image).dontAnimate().listener(fragment.EnterImageListener(enterImgUrl, this)).into(fragment.ivCarIn)
                                    }
                                    fragment.viewPagerEntranceAdapter.setData(fragment.imageUrlList)
                                    fragment.viewPager.adapter = fragment.viewPagerEntranceAdapter
                                }
                                fragment.relNoCarTip.visibility = View.GONE
                                fragment.btnGoOut.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                                fragment.btnGoOut2.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                                fragment.carType = it.carType
                                // These fields are written before refreshCarInfo; any null among
                                // them throws and skips both the refresh and matchCar.
                                fragment.plateNumber = it.enterNum!!
                                fragment.enterTime = it.enterTime!!
                                fragment.exitTime = it.exitTime!!
                                fragment.orderNum = it.orderNum!!
                                fragment.carKind = it.type
                                fragment.parkTime = it.parkTime.toString()
                                fragment.refreshCarInfo()
                                // Passes the same entry and exit values straight from the
                                // response, together with the park code and lane code, which must
                                // be non-null.
                                fragment.vm.matchCar(AppConfig.instance.parkCode()!!, fragment.aisleCode!!, it.enterNum!!, it.enterTime!!, it.exitTime!!, it.orderNum!!, it.carType)
                            }
                        }
                    }

                    "404" -> {
                        // 404 means no matching car: the plate area shows the no-entry text and
                        // every fee field is reset to "-".
                        fragment.tvMatchingPlateNum.setCompoundDrawables(null, null, null, null)
                        fragment.tvMatchingPlateNum.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_no_car_in)
                        fragment.relNoCarTip.visibility = View.GONE
                        fragment.btnGoOut.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                        fragment.btnGoOut2.text = ResourceUtils.instance.getString(fragment.activity!!, R.string.str_release_allow_out)
                        fragment.tvReceivable.text = "-"
                        fragment.tvReal.text = "-"
                        fragment.tvPreferential.text = "-"
                        fragment.tvNeedPay.text = "-"
                    }
                    else -> {
                        // Any other code shows the server's "msg" text as a toast.
                        ToastUtils.instance.showToast(fragment.activity!!, jsonObject.getString("msg"))
                    }
                }
            } catch (e: Exception) {
                // Any parse or null failure in the branches above ends here and is reported with
                // the HTTP status code.
                ToastUtils.instance.showToast(fragment.activity!!, ApiException.handleException(e, response.code()).toString())
            }
        }
    }
}
