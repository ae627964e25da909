/*
 * Shows a membership page and routes its taps. initView binds the views, initArguments copies the
 * park code, origin type and park name out of the arguments, and initData registers this fragment
 * as the click listener. onViewClick then dispatches on the view id: two question rows expand or
 * collapse their answers, one row opens the purchase record, three rows open the same rights
 * screen with a different type, and one shows a phone popup. The lateinit view fields throw if
 * read before initView assigns them, so initData and onViewClick depend on initView having run
 * first.
 */
package membership.apply.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.base.BaseFragment
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.membership.inviolable.UserInviolableRightsActivity
import com.android.icetech.membership.record.VIPBuyRecordActivity
import app.membership.ui.PhoneServerPopupWindow
import com.ice.im.membership_system.R

/**
 * 会员fragment
 */
class VipFragment : BaseFragment<BaseNoneVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvQuestionOne: TextView
    private lateinit var mTvQuestionTwo: TextView
    private lateinit var mTvQuestionOneDesc: TextView
    private lateinit var mTvQuestionTwoDesc: TextView
    private lateinit var mIvQuestionOneArrow: ImageView
    private lateinit var mIvQuestionTwoArrow: ImageView
    private lateinit var mRelVipRecord: RelativeLayout
    private lateinit var mRelMoveService: RelativeLayout
    private lateinit var mRelDiscern: RelativeLayout
    private lateinit var mRelStuck: RelativeLayout
    private lateinit var mRelCallServer: RelativeLayout
    /**
     * These stay empty when the fragment has no arguments bundle or lacks the key.
     */
    private var parkCode = ""
    private var fromType = ""
    private var parkName = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_vip
    }

    override fun initView(inflate: View) {
        inflate.apply {
            mTitleBarView = findViewById(R.id.title_bar)
            mTvQuestionOne = findViewById(R.id.tv_question1)
            mTvQuestionTwo = findViewById(R.id.tv_question2)
            mTvQuestionOneDesc = findViewById<TextView>(R.id.tv_question1_desc).apply {
                // Drawable alpha runs from 0 to 255, so 80 draws the answer background at about a
                // third opacity.
                background.alpha = 80
            }
            mTvQuestionTwoDesc = findViewById<TextView>(R.id.tv_question2_desc).apply {
                background.alpha = 80
            }
            mIvQuestionOneArrow = findViewById(R.id.iv_question1_arrow)
            mIvQuestionTwoArrow = findViewById(R.id.iv_question2_arrow)
            mRelVipRecord = findViewById(R.id.rel_vip_record)
            mRelMoveService = findViewById(R.id.rel_move_service)
            mRelDiscern = findViewById(R.id.rel_discern)
            mRelStuck = findViewById(R.id.rel_stuck)
            mRelCallServer = findViewById(R.id.rel_call_server)
        }
    }

    override fun initArguments() {
        arguments?.apply {
            // getString gives null for a missing key. A missing key therefore leaves "" here.
            parkCode = getString("PARK_CODE") ?: ""
            fromType = getString("FROM_TYPE") ?: ""
            parkName = getString(StuckVehicleManagerActivity.PARK_NAME) ?: ""
        }
    }

    override fun initData() {
        // Registers seven views, and onViewClick has exactly one branch per id registered here, so
        // a view added here needs a matching branch there. The back arrow instead goes through
        // OnTitleClickListener to leftReturnOnClick.
        mTitleBarView.setOnLeftReturnClick(this)
        mTvQuestionOne.setOnClickListener(this)
        mTvQuestionTwo.setOnClickListener(this)
        mRelVipRecord.setOnClickListener(this)
        mRelMoveService.setOnClickListener(this)
        mRelDiscern.setOnClickListener(this)
        mRelStuck.setOnClickListener(this)
        mRelCallServer.setOnClickListener(this)
    }

    override fun observeViewModel() {

    }

    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.tv_question1 -> {
                // Any state other than VISIBLE, GONE or INVISIBLE, counts as collapsed, so the
                // first tap on a hidden answer shows it and sets the up arrow. GONE also frees the
                // answer's space in the layout.
                if (mTvQuestionOneDesc.visibility == View.VISIBLE) {
                    mTvQuestionOneDesc.visibility = View.GONE
                    mIvQuestionOneArrow.setImageResource(R.drawable.ic_down_arrow)
                } else {
                    mTvQuestionOneDesc.visibility = View.VISIBLE
                    mIvQuestionOneArrow.setImageResource(R.drawable.ic_up_arrow)
                }
            }
            R.id.tv_question2 -> {
                // Same toggle as the first question, applied to the second answer and arrow.
                if (mTvQuestionTwoDesc.visibility == View.VISIBLE) {
                    mTvQuestionTwoDesc.visibility = View.GONE
                    mIvQuestionTwoArrow.setImageResource(R.drawable.ic_down_arrow)
                } else {
                    mTvQuestionTwoDesc.visibility = View.VISIBLE
                    mIvQuestionTwoArrow.setImageResource(R.drawable.ic_up_arrow)
                }
            }
            R.id.rel_vip_record -> {
                // Does nothing while the fragment has no host activity.
                activity?.startActivity(Intent(activity, VIPBuyRecordActivity::class.java))
            }
            R.id.rel_move_service -> {
                // The three rights rows build the same intent and differ only in SELECT_TYPE, 1, 2
                // or 3. They pass on park code and park name as read in initArguments, so empty
                // strings go through when the arguments lacked them.
                val intent = Intent(activity, UserInviolableRightsActivity::class.java)
                intent.putExtra("SELECT_TYPE", 1)
                intent.putExtra("PARK_CODE", parkCode)
                intent.putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
                startActivity(intent)
            }
            R.id.rel_discern -> {
                val intent = Intent(activity, UserInviolableRightsActivity::class.java)
                intent.putExtra("SELECT_TYPE", 2)
                intent.putExtra("PARK_CODE", parkCode)
                intent.putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
                startActivity(intent)
            }
            R.id.rel_stuck -> {
                val intent = Intent(activity, UserInviolableRightsActivity::class.java)
                intent.putExtra("SELECT_TYPE", 3)
                intent.putExtra("PARK_CODE", parkCode)
                intent.putExtra(StuckVehicleManagerActivity.PARK_NAME, parkName)
                startActivity(intent)
            }
            R.id.rel_call_server -> {
                // The popup is built with the host activity as context and the title bar as its
                // anchor view, and it is skipped when the fragment is detached.
                activity?.apply {
                    PhoneServerPopupWindow(this, mTitleBarView).builder().show()
                }
            }
        }
    }

    override fun leftReturnOnClick() {
        // Back closes the whole host activity rather than popping this fragment.
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
