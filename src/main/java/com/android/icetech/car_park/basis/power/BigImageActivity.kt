/*
 * Shows a locally stored plate image full screen in a zoomable PhotoView. The screen opens through
 * the /parking/bigImageActivity route and takes the file path from the PLATE_IMAGE extra. inject
 * stores the path, initView decodes it, and onDestroy recycles the decoded bitmap, so initView
 * relies on inject having run first. Tapping the dark backdrop or the close icon finishes the
 * screen.
 */
package com.android.icetech.car_park.basis.power

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.car_park.R
import uk.co.senab.photoview.PhotoView

@Route(path = "/parking/bigImageActivity")
class BigImageActivity : BaseMVVMActivity<BaseNoneVM>() {

    private lateinit var mLinView: LinearLayout
    private lateinit var mIvClose: ImageView
    private lateinit var mViewPhoto: PhotoView

    //车牌图片地址
    private var imagePath: String = ""
    private var bitmap: Bitmap? = null

    override fun vmAfterCreate() {

    }

    override fun viewClick(view: View) {
        when (view.id) {
            //关闭 点击黑色界面
            R.id.lin__view -> {
                finish()
            }
            //关闭
            R.id.iv_close -> {
                finish()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_big_image


    override fun initListener() {
        mLinView.setOnClickListener(this)
        mIvClose.setOnClickListener(this)
    }

    override fun initView() {
        mLinView = findViewById(R.id.lin__view)
        mIvClose = findViewById(R.id.iv_close)
        mViewPhoto = findViewById(R.id.photo_view)
        bitmap = BitmapFactory.decodeFile(imagePath)
        // decodeFile returns null when the path cannot be decoded
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height)
        }
        // Checked again so that the view gets a bitmap only when decoding produced one.
        if (bitmap != null) {
            mViewPhoto.setImageBitmap(bitmap)
        }

    }

    override fun inject() {
        intent?.apply {
            // The path is replaced only when the extra is present.
            getStringExtra("PLATE_IMAGE")?.let {
                imagePath = it
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Frees the pixel memory when the screen goes away; clearing the field prevents a second
        // recycle or any use of a recycled bitmap.
        if (bitmap != null) {
            bitmap!!.recycle()
            bitmap = null
        }

    }
}
