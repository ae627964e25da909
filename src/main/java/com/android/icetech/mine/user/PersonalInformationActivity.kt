/*
 * Shows the signed-in user's profile from intent extras, plus a collapsible list of parks loaded
 * through the view model. initView loads the avatar with Glide as a circle, using the default icon
 * as placeholder and error image, and fills the text fields. vmAfterCreate shows a loading dialog,
 * requests the park list and observes the outcome. On success it parses the JSON text, builds the
 * adapter and shows the count. Tapping the arrow row toggles the list, and isShowList tracks its
 * state.
 */
package com.android.icetech.mine.user

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.image.CircleTransform
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.mine.R
import com.android.icetech.mine.adapter.ParkAdapter
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import com.android.icetech.mine.viewmodel.PersonalInformationVM
import com.bumptech.glide.Glide
import com.google.gson.Gson

@Route(path = "/mine/personalInformationActivity")
class PersonalInformationActivity :
        BaseMVVMActivity<PersonalInformationVM>(),
        OnTitleClickListener {

    override val layoutId: Int
        get() = R.layout.activity_personal_information

    private lateinit var mTitleBarView: TitleBarView //头部
    private lateinit var mIvHeadIcon: ImageView //头像
    private lateinit var mTvLoginCode: TextView //登录代码(将号)
    private lateinit var mTvName: TextView //姓名
    private lateinit var mTvPhoneNum: TextView //电话号码
    private lateinit var mRelArrow: RelativeLayout   //下拉列表
    private lateinit var mIvArrow: ImageView   //箭头
    private lateinit var mTvNum: TextView   //数量
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mViewLine: View

    /**
     * Assigned only in the success observer, so reading it before the park list arrives throws.
     */
    private lateinit var fetchParkListResponseDTO: FetchParkListResponseDTO

    /**
     * Starts false, so the first tap on the arrow row expands the list.
     */
    private var isShowList: Boolean = false

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mRelArrow.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.view_title)
        mIvHeadIcon = findViewById(R.id.iv_head_icon)
        mTvLoginCode = findViewById(R.id.tv_login_code)
        mTvName = findViewById(R.id.tv_name)
        mTvPhoneNum = findViewById(R.id.tv_phone_num)
        mRelArrow = findViewById(R.id.rel_arrow)
        mIvArrow = findViewById(R.id.iv_arrow)
        mTvNum = findViewById(R.id.tv_num)
        mViewLine = findViewById(R.id.view_line)
        mRecyclerView = findViewById(R.id.view_recycler)
        // The layout manager is set now, while the adapter is attached later when the park list
        // arrives.
        mRecyclerView.setLayoutManager(LinearLayoutManager(this))

        //获取传递进来的用户信息：头像、登录代码、姓名、电话号码
        val imageUrl = intent.getStringExtra("USER_INFO_IMAGE_URL")
        // The login code is read from the user-name extra.
        val loginCode = intent.getStringExtra("USER_INFO_USER_NAME")
        val name = intent.getStringExtra("USER_INFO_NAME")
        val phoneNum = intent.getStringExtra("USER_INFO_PHONE_NUMBER")
        //给这些信息设置值
        Glide.with(this).load(imageUrl)
                .error(R.drawable.ic_user_information)
                .placeholder(R.drawable.ic_user_information)
                .transform(CircleTransform(this))
                .into(mIvHeadIcon)
        // A missing extra passes null to setText, which leaves the field blank.
        mTvLoginCode.text = loginCode
        mTvName.text = name
        mTvPhoneNum.text = phoneNum
    }

    override fun inject() {
        ARouter.getInstance().inject(this)
    }

    override fun vmAfterCreate() {
        // The request is sent before the observers are registered. LiveData hands its latest value
        // to an observer when it becomes active, so an early result still arrives.
        showLoadingDialog()
        mViewModel.requestParkList()

        mViewModel.fetchParkListSuccess.observe(this, Observer {
            hideLoading()
            // The success value is a JSON string that Gson maps to the response DTO. A missing
            // data list makes the !! on the next lines throw.
            fetchParkListResponseDTO = Gson().fromJson(it, FetchParkListResponseDTO::class.java)
            mRecyclerView.adapter = ParkAdapter(this, fetchParkListResponseDTO.data!!)
            // The list size fills the count string, so three parks format that string with 3.
            mTvNum.text = ResourceUtils.getFormattedString(this, R.string.str_mine_num, fetchParkListResponseDTO.data!!.size)
        })

        // A null message shows no toast, but the loading dialog is always closed.
        mViewModel.fetchParkListError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_arrow -> {
                // Collapsing shows the down arrow and the divider and hides the list. Expanding
                // does the reverse, so two taps return to the starting state.
                if (isShowList) {
                    mIvArrow.setImageResource(R.drawable.ic_down_arrow)
                    mViewLine.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                    isShowList = false
                } else {
                    mIvArrow.setImageResource(R.drawable.ic_up_arrow)
                    mViewLine.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                    isShowList = true
                }
            }
        }
    }
}
