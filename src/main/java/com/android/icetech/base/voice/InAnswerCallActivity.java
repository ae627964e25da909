/*
 * Runs the in-call screen that CallResultActivity opens after accepting a call whose park bean has
 * no channel code, with microphone, speaker and hang-up buttons that act through SdkManager. The
 * park bean from the launch intent supplies the park name, so initData must set it before initView
 * reads it. An EventBus subscriber receives call events: a hang-up event closes the screen with a
 * toast, and successful status-0 events carry the call-time text in their type field. The back key
 * does nothing here.
 */
package com.android.icetech.base.voice;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.icetech.parking.R;
import com.android.icetech.base.manager.ParkInfoManager;
import com.android.icetech.base.event.BaseEventData;
import com.android.icetech.base.frame.BaseMVVMActivity;
import com.android.icetech.base.frame.BaseNoneVM;
import app.sdk.manager.SdkManager;
import app.ui.ResourceUtils;
import app.util.log.ToastUtils;
import com.android.icetech.base.voice.entry.response.FetchParkInfoResponseDTO;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class InAnswerCallActivity extends BaseMVVMActivity<BaseNoneVM> {
    /**
     * Intent extra key under which CallResultActivity puts the FetchParkInfoResponseDTO.DataBean.
     */
    public static String PARK_INFO_DATA = "PARK_INFO_DATA";
    public TextView callTimeView, microphoneText, speakerText;
    public LinearLayout microphoneLayout, hangUpLayout, speakerLayout;

    public ImageView microphoneIcon;
    public ImageView speakerIcon;
    public FetchParkInfoResponseDTO.DataBean parkInfo;

    /**
     * Empty override: a back press neither calls super nor ends the call.
     */
    @Override
    public void onBackPressed() {
        //拦截back键
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_answer_call;
    }

    @Override
    public void initListener() {
        microphoneLayout.setOnClickListener(this);
        hangUpLayout.setOnClickListener(this);
        speakerLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        callTimeView = findViewById(R.id.tv_call_time);
        microphoneLayout = findViewById(R.id.lin_microphone);
        microphoneIcon = findViewById(R.id.iv_microphone);
        microphoneText = findViewById(R.id.tv_microphone);
        hangUpLayout = findViewById(R.id.lin_hang_up);
        speakerLayout = findViewById(R.id.lin_speaker);
        speakerIcon = findViewById(R.id.iv_speaker);
        speakerText = findViewById(R.id.tv_speaker);

        TextView parkName = findViewById(R.id.tv_park_name);

        if (parkInfo != null) {
            parkName.setText(parkInfo.getParkName());
        }
    }


    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // A missing extra leaves parkInfo null, and initView then leaves the park name text as
        // laid out.
        if (getIntent().getSerializableExtra(PARK_INFO_DATA) != null) {
            parkInfo = (FetchParkInfoResponseDTO.DataBean) getIntent().getSerializableExtra(PARK_INFO_DATA);
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onViewClick(@NotNull View view) {
        int view_id = view.getId();
        // Icon and label are picked from the mute state read before toggleMute, so an unmuted call
        // gets ic_open_microphone and a muted one ic_close_microphone, and then the state flips.
        if (view_id == R.id.lin_microphone) {
            if (!SdkManager.getInstance().isMuted()) {
                //图标切换
                microphoneIcon.setImageResource(R.drawable.ic_open_microphone);
                microphoneText.setText(ResourceUtils.Companion.getString(InAnswerCallActivity.this, R.string.str_open_microphone));
            } else {
                microphoneIcon.setImageResource(R.drawable.ic_close_microphone);
                microphoneText.setText(ResourceUtils.Companion.getString(InAnswerCallActivity.this, R.string.str_close_microphone));
            }
            SdkManager.getInstance().toggleMute();
        }
        if (view_id == R.id.lin_hang_up) {
            SdkManager.getInstance().terminateCall();
            finish();
        }
        if (view_id == R.id.lin_speaker) {
            // Same pattern for the speaker: enabled before the toggle sets ic_open_speaker,
            // disabled sets ic_close_speaker.
            if (SdkManager.getInstance().isSpeakerEnabled()) {
                //图标切换
                speakerIcon.setImageResource(R.drawable.ic_open_speaker);
                speakerText.setText(ResourceUtils.Companion.getString(InAnswerCallActivity.this, R.string.str_open_speaker));
            } else {
                speakerIcon.setImageResource(R.drawable.ic_close_speaker);
                speakerText.setText(ResourceUtils.Companion.getString(InAnswerCallActivity.this, R.string.str_close_speaker));
            }
            SdkManager.getInstance().toggleSpeaker();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onEvent(new BaseEventData("", 0, false));
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEventData tEvent) {

        // Events arriving while finishing or destroyed are dropped; a null type throws from
        // requireNonNull.
        if (!isFinishing() && !isDestroyed()) {
            if ("EVENT_TYPE_HANG_UP".equals(Objects.requireNonNull(tEvent.getType()))) {
                // finish is called before the toast, which still uses this activity as its
                // context.
                finish();
                ToastUtils.INSTANCE.showToast(this, ResourceUtils.Companion.getString(InAnswerCallActivity.this, R.string.str_finish_voice));
            } else if (tEvent.isSuccess()) {
                // For successful status-0 events the type string is shown as the call time; the
                // view is hidden while ParkInfoManager's event type is EVENT_TYPE_HANG_UP, though
                // the text is updated either way.
                if (tEvent.getStatus() == 0) {
                    if (ResourceUtils.Companion.isNotEmpty(ParkInfoManager.getInstance().getEventType()) &&
                            ParkInfoManager.getInstance().getEventType().equals("EVENT_TYPE_HANG_UP")) {
                        callTimeView.setVisibility(View.GONE);
                    } else {
                        callTimeView.setVisibility(View.VISIBLE);
                    }
                    callTimeView.setText(tEvent.getType());
                }
            }
        }
    }
}
