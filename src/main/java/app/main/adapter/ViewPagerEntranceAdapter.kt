/*
 * Shows one pager page per image URL, each with a translucent caption button and an image loaded
 * by Glide with no caching, falling back to ImageLoader2 when Glide fails. Tapping an image opens
 * the image detail route with the adapter type and the whole list, then posts a keyboard-close
 * event. setEntry installs a new list and calls the overridden notifyDataSetChanged, which arms a
 * counter so getItemPosition reports the existing pages as gone and the pager rebuilds them.
 */
package app.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import app.main.R
import app.keyboard.image.ImageLoader2
import app.ui.ResourceUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class ViewPagerEntranceAdapter(
    private val mContext: Context,
    private val type: Int,
    private val activity: FragmentActivity
) : PagerAdapter() {
    /**
     * Overwritten on every instantiateItem call, so it points at the most recently inflated page,
     * not at any fixed position.
     */
    private var mImageView: ImageView? = null
    private var mBtnNewCatch: Button? = null
    private var mList: List<String> = ArrayList()
    /**
     * Number of upcoming getItemPosition calls that still answer POSITION_NONE; set to the page
     * count on each notify and counted down to zero.
     */
    private var mChildCount = 0

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Example: with three images, the three calls after a notify return POSITION_NONE, so the
        // pager drops and re-creates those pages; later calls fall back to the default, which
        // keeps pages in place.
        if (mChildCount > 0) {
            mChildCount--
            return POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(mContext, R.layout.item_aisle_release_adapter, null)
        mImageView = view.findViewById(R.id.iv_photo)
        mBtnNewCatch = view.findViewById(R.id.btn_new_catch)
        mBtnNewCatch?.alpha = 0.6f

        //set button value
        if (position == 0) {
            // Only the first page gets the first-catch label; every later page gets the new-take
            // label.
            mBtnNewCatch?.text = ResourceUtils.getString(mContext, R.string.str_release_first_catch)
        } else {
            mBtnNewCatch?.text = ResourceUtils.getString(mContext, R.string.str_release_new_take)
        }
        //if image list has data
        if (mList.size > 0) {
            // the image view of this page, for the fallback load
            val pageImageView = mImageView
            // With both caches skipped, each new page fetches its URL again instead of reusing an
            // earlier image.
            Glide.with(mContext).load(mList[position])
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_load_img_error)
                .placeholder(R.drawable.ic_default_image)
                .dontAnimate()
                .listener(object : RequestListener<String, GlideDrawable> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        //image list has data and activity is not finishing: load with ImageLoader2 instead
                        if (mList.size > 0 && activity.isFinishing.not()) {
                            // Uses the view captured for this page rather than mImageView, which
                            // may by now belong to a page created later.
                            ImageLoader2.loadImage(mContext, pageImageView!!, mList[position], activity)
                        }
                        //true marks the error as handled
                        return true
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the loaded drawable into the target
                        // itself.
                        return false
                    }
                }).into(mImageView)
        }
        // mImageView is still this page's view here, and mList is read at tap time; it is always
        // an ArrayList, since both its initial value and setEntry create one, so the Serializable
        // cast holds.
        mImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The whole list is passed, not just this page.
                ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withInt(AISLE_TYPE_KEY, type)
                    .withSerializable(IMAGE_LIST_KEY, mList as Serializable)
                    .navigation()
                EventBus.getDefault().post(EventFetchAisleIDAndRefreshView("EVENT_CLOSE_KEYBOARD", ""))
            }
        })
        // The inflated view is also returned as the page key, which isViewFromObject matches and
        // destroyItem removes.
        container.addView(view)
        return view
    }

    fun setEntry(list: List<String>) {
        // The list is copied before notifying, so the reset counter uses the new size and the
        // caller's later changes reach the pages only through the next setEntry.
        mList = ArrayList(list)
        this.notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        // The counter is armed before the superclass notify, because that is when the pager asks
        // getItemPosition about each existing page.
        mChildCount = count
        super.notifyDataSetChanged()
    }

    companion object {
        /**
         * Parameter key
         **/
        const val AISLE_TYPE_KEY = "AISLE_TYPE"
        const val IMAGE_LIST_KEY = "IMAGE_LIST"
    }
}
