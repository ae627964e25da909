/*
 * Shows the pictures whose URLs arrive as a serialized list under IMAGE_LIST in a pager, one
 * Glide-loaded page per URL, with a "current / total" counter. inject reads the list before
 * initView builds the adapter and sets the counter, so both see the list from the start. A tap on
 * a picture or on the background closes the screen.
 */
package com.android.icetech.aisle_release

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.bumptech.glide.Glide

/**
 * 图片详情: the pictures a caller passes in IMAGE_LIST (their URLs), one page each, from the first.
 * A tap on the background closes it.
 */
@Route(path = "/aisle/imageDetailActivity")
class ImageDetailActivity : BaseMVVMActivity<BaseNoneVM>(), ViewPager.OnPageChangeListener {

    private lateinit var mViewPager: ViewPager
    private lateinit var mTvPageSize: TextView
    /**
     * Stays empty when the extra is missing or is not a List. That gives a pager with no pages and
     * a counter reading "1 / 0".
     */
    private var imageList: List<String> = ArrayList()

    companion object {
        const val IMAGE_LIST_KEY = "IMAGE_LIST"
    }

    override val layoutId: Int
        get() = R.layout.activity_image_detail

    @Suppress("UNCHECKED_CAST")
    override fun inject() {
        (intent.getSerializableExtra(IMAGE_LIST_KEY) as? List<String>)?.let { imageList = it }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mViewPager = findViewById(R.id.vp_image_detail)
        mTvPageSize = findViewById(R.id.tv_page_size)
        mViewPager.adapter = ImagePagerAdapter()
        mTvPageSize.text = "1 / ${imageList.size}"
    }

    override fun initListener() {
        mViewPager.addOnPageChangeListener(this)
        findViewById<View>(R.id.rel_image_detail).setOnClickListener(this)
    }

    override fun vmAfterCreate() {
    }

    override fun viewClick(view: View) {
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        // Positions are zero-based, so position 0 reads "1 / n".
        mTvPageSize.text = "${position + 1} / ${imageList.size}"
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    private inner class ImagePagerAdapter : PagerAdapter() {

        override fun getCount(): Int = imageList.size

        /**
         * Each page's key object is the ImageView itself, so a view is matched to its key by
         * identity.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean = view == o

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(this@ImageDetailActivity)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            // The picture covers part of the background, so it gets its own close listener.
            image.setOnClickListener { finish() }
            Glide.with(this@ImageDetailActivity).load(imageList[position])
                .error(R.drawable.ic_load_img_error)
                .placeholder(R.drawable.ic_default_image)
                .dontAnimate()
                .into(image)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            // Removes the same view that instantiateItem returned as the key.
            container.removeView(o as View)
        }
    }
}
