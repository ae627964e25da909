/*
 * Shows a list of image URLs as ViewPager pages, each inflated with a photo and a labelled button,
 * for the entrance side. The list starts empty and is filled by setEntry, which calls
 * notifyDataSetChanged; that sets childCount so the next getItemPosition calls answer
 * POSITION_NONE and the pager rebuilds every page. instantiateItem loads each URL with Glide and
 * no caching, and if that fails it passes the URL to LoadNetWorkImage. Tapping a photo opens the
 * image detail route with the adapter type and the whole list, then posts a keyboard-close event.
 */
package voice.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.android.icetech.parking.R
import app.ui.ResourceUtils
import app.utils.LoadNetWorkImage
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class StuckViewPagerEntranceAdapter(mContext: Context, type: Int, activity: FragmentActivity) : PagerAdapter() {
    private var list: MutableList<String> = mutableListOf()
    /**
     * Counts the getItemPosition calls that must still answer POSITION_NONE after the last
     * refresh.
     */
    private var childCount = 0
    private val context: Context
    private val type: Int
    private val activity: FragmentActivity

    /**
     * These fields are reassigned on every instantiateItem, so they hold only the views of the
     * most recently built page.
     */
    private var imageView: ImageView? = null
    private var btnNewCatch: Button? = null

    init {
        this.context = mContext
        this.type = type
        this.activity = activity
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun getCount(): Int {
        // Stays 0 until setEntry is called, so the pager shows no pages before then.
        return list?.size ?: 0
    }

    override fun getItemPosition(anObject: Any): Int {
        // With 3 pages, a refresh sets childCount to 3, so the next 3 calls return POSITION_NONE
        // and then calls fall back to the default answer.
        return if (childCount > 0) {
            --childCount
            POSITION_NONE
        } else {
            super.getItemPosition(anObject)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            View.inflate(context, R.layout.item_aisle_release_adapter, null)

        imageView = view.findViewById(R.id.iv_photo)
        // The field is overwritten by later pages, so the fallback load keeps this page's view
        val pageImageView = imageView
        btnNewCatch = view.findViewById(R.id.btn_new_catch)
        // The first page is labelled as the first capture and every later page as a new capture.
        btnNewCatch?.alpha = 0.6f

        if (position == 0) {
            btnNewCatch?.text = ResourceUtils.getString(context, R.string.str_release_first_catch)
        } else {
            btnNewCatch?.text = ResourceUtils.getString(context, R.string.str_release_new_take)
        }

        // With an empty list no request is made and the page keeps the layout's own image.
        if (list?.size ?: 0 > 0) {
            // This page's URL, kept for the callback in case setEntry replaces the list meanwhile
            val pageUrl = list[position]
            // Skipping both the memory and the disk cache makes every page rebuild fetch the image
            // again.
            Glide.with(context)
                .load(list[position]) //加载地址
                .skipMemoryCache(true)//设置类容跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//设置磁盘缓存类容为空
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
                        // The fallback runs only while the activity is alive and the captured URL
                        // is not empty, so a closing screen is not loaded into.
                        if ((list?.size ?: 0) > 0
                            && !activity.isFinishing
                            && !activity.isDestroyed
                            && list.isNotEmpty()
                            && ResourceUtils.isNotEmpty(pageUrl)
                        ) {
                            LoadNetWorkImage.loadNetWorkImage(
                                context,
                                pageImageView!!,
                                pageUrl,
                                activity
                            )
                        }
                        // Returning true tells Glide the failure was handled, so Glide does not
                        // apply the error drawable itself.
                        return true
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the loaded drawable into the view as
                        // usual.
                        return false
                    }
                })
                .into(imageView)
        }

        imageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every page passes the full current list and the adapter type, not just its own
                // image.
                ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withInt(AISLE_TYPE_KEY, type)
                    .withSerializable(IMAGE_LIST_KEY, list as Serializable)
                    .navigation()
                EventBus.getDefault()
                    .post(EventFetchAisleIDAndRefreshView("EVENT_CLOSE_KEYBOARD", ""))
            }
        })
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    /**
     * 组件刷新
     */
    override fun notifyDataSetChanged() {
        // Taking the current page count here is what makes getItemPosition drop every existing
        // page once.
        childCount = count
        super.notifyDataSetChanged()
    }

    fun setEntry(list: MutableList<String>) {
        // The caller's list object is stored as given and is also the one sent on photo taps.
        this.list = list
        notifyDataSetChanged()
    }

    companion object {
        const val AISLE_TYPE_KEY = "AISLE_TYPE"
        const val IMAGE_LIST_KEY = "IMAGE_LIST"
    }
}
