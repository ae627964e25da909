/*
 * Shows an incoming intercom call for a parking channel and decides, from the park's VIP state and
 * the user's authorization, whether the call may be answered. initData reads a device bean and/or
 * a park bean from the launch extras, initView shows their names, and loadData asks
 * CallResultHelper for the park's VIP info, which arrives in fetchSingleParkInfoSuccess. Tapping
 * answer branches on that info: it either routes to a membership screen or requests the authorized
 * users, whose reply in fetchAuthUserSuccess leads to handleCallNotAnswer or to a VIP popup. The
 * hang-up button, the back key, the membership routes and the popup buttons terminate the call
 * through SdkManager before finishing, and an EventBus hang-up event closes the screen.
 */
package com.android.icetech.base.voice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.icetech.parking.R;
import com.android.icetech.base.manager.ParkInfoManager;
import com.android.icetech.base.event.BaseEventData;
import com.android.icetech.base.frame.BaseMVVMActivity;
import com.android.icetech.base.frame.BaseNoneVM;
import app.exit.api.CallResultHelper;
import app.sdk.manager.SdkManager;
import app.ui.ResourceUtils;
import app.util.log.ToastUtils;
import com.android.icetech.main.entry.response.FetchAuthUserResponseDTO;
import com.android.icetech.base.voice.entry.response.FetchDeviceInfoResponseDTO;
import com.android.icetech.base.voice.entry.response.FetchParkInfoResponseDTO;
import com.android.icetech.main.entry.response.FetchSingleParkResponseDTO;
import app.picker.RemindPopUpWindow;

import com.google.gson.Gson;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CallResultActivity extends BaseMVVMActivity<BaseNoneVM> implements CallResultHelper.OnCallResultListener {

    /**
     * Extras keys for a FetchDeviceInfoResponseDTO.DataBean and a
     * FetchParkInfoResponseDTO.DataBean; initData accepts either, both or neither, and an absent
     * key leaves its field null.
     */
    public static String CALL_DEVICE_INFO_BUNDLE = "CALL_DEVICE_INFO_BUNDLE";
    public static String CALL_PARK_INFO_BUNDLE = "CALL_PARK_INFO_BUNDLE";

    public LinearLayout hangUpLayout, answerCallLayout;
    public FetchDeviceInfoResponseDTO.DataBean deviceInfo;
    public FetchParkInfoResponseDTO.DataBean parkInfo;
    /**
     * Set only by fetchSingleParkInfoSuccess, so it stays null until that reply arrives, and
     * tapping answer before then takes the toast-and-finish branch in onViewClick.
     */
    public FetchSingleParkResponseDTO singleParkInfo;
    /**
     * Status string copied from singleParkInfo and compared with "1" and "4" in onViewClick; it
     * starts empty so it is never null before that.
     */
    public String parkState = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_result;
    }

    @Override
    public void initListener() {
        hangUpLayout.setOnClickListener(this);
        answerCallLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        hangUpLayout = findViewById(R.id.lin_hang_up);
        answerCallLayout = findViewById(R.id.lin_answer_call);
        TextView parkName = findViewById(R.id.tv_park_name);
        TextView area = findViewById(R.id.tv_area);
        // initView reads the beans, so it depends on initData having set them first.
        if (deviceInfo != null) {
            parkName.setText(deviceInfo.getParkName());
            area.setText(deviceInfo.getAisleName());
        }

        // Checked after deviceInfo, so when both beans are present the park bean's park name and
        // channel name overwrite the device bean's.
        if (parkInfo != null) {
            parkName.setText(parkInfo.getParkName());
            area.setText(parkInfo.getChannelName());
        }
    }

    /**
     * 查询单个停车场信息失败的回调
     *
     * @param errorMessage 错误信息
     */
    @Override
    public void fetchSingleParkInfoError(@NotNull String errorMessage) {
        hideLoading();
        ToastUtils.INSTANCE.showToast(this, errorMessage);
    }

    /**
     * 查询单个停车场信息成功的回调
     *
     * @param parkInfo data
     */
    @Override
    public void fetchSingleParkInfoSuccess(@NotNull String parkInfo) {
        hideLoading();
        // Gson maps the raw JSON reply onto the DTO; onViewClick later reads its data status to
        // choose a route.
        singleParkInfo = new Gson().fromJson(parkInfo, FetchSingleParkResponseDTO.class);
    }

    /**
     * 查询授权用户信息 成功的回调
     *
     * @param authUserInfo 用户信息
     */
    @Override
    public void fetchAuthUserSuccess(@NotNull String authUserInfo) {
        hideLoading();
        FetchAuthUserResponseDTO data = new Gson().fromJson(authUserInfo, FetchAuthUserResponseDTO.class);
        // getData() is used as a collection of seat numbers. For example, a list of three seat
        // numbers without the user's shows the str_open_vip_tips popup, while a list of four shows
        // str_not_open_vip_tips.
        if (data != null && data.getData() != null) {
            // The call is answered only if the user's seat number is in the returned list.
            // Otherwise a popup is shown, and the list size picks which VIP message it shows.
            if (data.getData().contains(ParkInfoManager.getInstance().getSeatNumber())) {
                // Authorized seat: handleCallNotAnswer answers only if the stored event type still
                // marks the call as unanswered.
                handleCallNotAnswer();
            } else if (data.getData().size() <= 3) {
                //提示开通VIP
                new RemindPopUpWindow(this, answerCallLayout)
                        .initView()
                        .setFocusable(false)
                        .setContentMsg(ResourceUtils.Companion.getString(this, R.string.str_open_vip_tips))
                        .showSingleBtn(true)
                        .setSingleOnClickListener(() -> {
                            // The popup's single button drops the intercom call and closes this
                            // screen, so this path never reaches acceptCall.
                            SdkManager.getInstance().terminateCall();
                            finish();
                        })
                        .setSingleBtnContent(ResourceUtils.Companion.getString(CallResultActivity.this, R.string.str_base_ok))
                        .show();
            } else {
                //提示未开通VIP
                new RemindPopUpWindow(this, answerCallLayout)
                        .initView()
                        .setFocusable(false)
                        .setContentMsg(ResourceUtils.Companion.getString(this, R.string.str_not_open_vip_tips))
                        .showSingleBtn(true)
                        .setSingleOnClickListener(() -> {
                            SdkManager.getInstance().terminateCall();
                            finish();
                        })
                        .setSingleBtnContent(ResourceUtils.Companion.getString(this, R.string.str_base_ok))
                        .show();

            }

        }

    }

    @Override
    public void initData() {
        // Pairs with the unregister in onDestroy; onEvent receives hang-up events only while
        // registered.
        EventBus.getDefault().register(this);
        // requireNonNull makes a launch without extras throw NullPointerException here.
        Bundle bundle = getIntent().getExtras();
        // Each extra is read twice, once to test for null and once to cast.
        if (Objects.requireNonNull(bundle).getSerializable(CALL_DEVICE_INFO_BUNDLE) != null) {
            deviceInfo = (FetchDeviceInfoResponseDTO.DataBean) Objects.requireNonNull(bundle).getSerializable(CALL_DEVICE_INFO_BUNDLE);
        }
        if (Objects.requireNonNull(bundle).getSerializable(CALL_PARK_INFO_BUNDLE) != null) {
            parkInfo = (FetchParkInfoResponseDTO.DataBean) Objects.requireNonNull(bundle).getSerializable(CALL_PARK_INFO_BUNDLE);
        }

    }

    @Override
    public void loadData() {
        // Each present bean triggers its own VIP-info request with its park code; when both are
        // present two requests go out and whichever success reply arrives last sets
        // singleParkInfo.
        if (parkInfo != null) {
            showLoadingDialog();
            CallResultHelper.INSTANCE.requestSingleParkVIPInfo(Objects.requireNonNull(parkInfo.getParkCode()), this);
        }

        if (deviceInfo != null) {
            showLoadingDialog();
            CallResultHelper.INSTANCE.requestSingleParkVIPInfo(Objects.requireNonNull(deviceInfo.getParkCode()), this);
        }
    }

    @Override
    public void onViewClick(@NotNull View view) {

        if (view.getId() == R.id.lin_answer_call) {
            if (singleParkInfo != null) {
                // getData() must be non-null or requireNonNull throws; the status then picks the
                // route: "1" goes to the membership trial, "4" to membership apply, any other
                // value to the authorized-user check.
                parkState = Objects.requireNonNull(singleParkInfo.getData()).getStatus();
                if (parkState.equals("1")) {
                    //挂断当前页面，并跳转
                    SdkManager.getInstance().terminateCall();
                    // parkInfo's code and name win over deviceInfo's; singleParkInfo exists only
                    // after a request from loadData, which needs one of the two beans, so the
                    // fallback always has a bean to read.
                    ARouter.getInstance()
                            .build("/membership/membershipTrialActivity")
                            .withString(StuckVehicleManagerActivity.PARK_CODE, parkInfo != null ? parkInfo.getParkCode() : deviceInfo.getParkCode())
                            .withString(StuckVehicleManagerActivity.PARK_NAME, parkInfo != null ? parkInfo.getParkName() : deviceInfo.getParkName())
                            .navigation();
                    finish();
                } else if (parkState.equals("4")) {
                    //挂断当前页面，并跳转
                    SdkManager.getInstance().terminateCall();
                    // Same route shape as status "1", plus FROM_TYPE "2", which only this route
                    // passes.
                    ARouter.getInstance()
                            .build("/membership/memberShipApplyActivity")
                            .withString("FROM_TYPE", "2")
                            .withString(StuckVehicleManagerActivity.PARK_CODE, parkInfo != null ? parkInfo.getParkCode() : deviceInfo.getParkCode())
                            .withString(StuckVehicleManagerActivity.PARK_NAME, parkInfo != null ? parkInfo.getParkName() : deviceInfo.getParkName())
                            .navigation();
                    finish();
                } else {
                    //查询授权用户
                    showLoadingDialog();
                    // The success reply comes back to fetchAuthUserSuccess, which hides the dialog
                    // shown just above.
                    CallResultHelper.INSTANCE.requestAuthUser(Objects.requireNonNull(parkInfo != null ? parkInfo.getParkCode() : deviceInfo.getParkCode()), this);
                }

            } else {
                //提示开通VIP
                ToastUtils.INSTANCE.showToast(this, ResourceUtils.Companion.getString(this, R.string.str_please_open_vip));
                // Without VIP info the screen closes after the toast without calling
                // terminateCall.
                finish();
            }

        }
        if (view.getId() == R.id.lin_hang_up) {
            SdkManager.getInstance().terminateCall();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the call is terminated and finish is called
        // explicitly.
        super.onBackPressed();
        SdkManager.getInstance().terminateCall();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEventData tEvent) {

        // Events arriving while the activity is finishing or destroyed are ignored, as is any type
        // other than EVENT_TYPE_HANG_UP; a null type throws from requireNonNull.
        if (!isFinishing() && !isDestroyed()) {
            if ("EVENT_TYPE_HANG_UP".equals(Objects.requireNonNull(tEvent.getType()))) {
                finish();
            }
        }

    }

    /**
     * 已授权用户
     */
    private void handleCallNotAnswer() {
        // Answers only while ParkInfoManager still reports EVENT_TYPE_CALL_NOT_ANSWER; otherwise
        // only a toast is shown and this screen stays open.
        if (ResourceUtils.Companion.isNotEmpty(ParkInfoManager.getInstance().getEventType()) &&
                ParkInfoManager.getInstance().getEventType().equals("EVENT_TYPE_CALL_NOT_ANSWER")) {
            //接听对讲
            SdkManager.getInstance().acceptCall();
            //自动打开扬声器
            if (!SdkManager.getInstance().isSpeakerEnabled()) SdkManager.getInstance().toggleSpeaker();
            // deviceInfo is preferred here, the reverse of onViewClick, which favors parkInfo; the
            // stuck-vehicle screen receives the channel fields and IS_SUPPORT_CALL true.
            if (deviceInfo != null) {
                ARouter.getInstance()
                        .build("/base/stuckVehicleManagerActivity")
                        .withString(StuckVehicleManagerActivity.AISLE_TYPE, deviceInfo.getAisleType())
                        .withString(StuckVehicleManagerActivity.AISLE_CODE, deviceInfo.getAisleCode())
                        .withString(StuckVehicleManagerActivity.AISLE_NAME, deviceInfo.getAisleName())
                        .withString(StuckVehicleManagerActivity.PARK_CODE, deviceInfo.getParkCode())
                        .withString(StuckVehicleManagerActivity.PARK_NAME, deviceInfo.getParkName())
                        .withString(StuckVehicleManagerActivity.PARK_ID, deviceInfo.getParkId())
                        .withString(StuckVehicleManagerActivity.DEVICE_SN, deviceInfo.getSerialNumber())
                        .withBoolean(StuckVehicleManagerActivity.IS_SUPPORT_CALL, true)
                        .navigation();
                finish();
            } else if (parkInfo != null) {
                // Without a channel code the park bean is handed whole to InAnswerCallActivity
                // under PARK_INFO_DATA, which shows its park name.
                if (parkInfo.getChannelCode() != null && ResourceUtils.Companion.isNotEmpty(parkInfo.getChannelCode())) {
                    ARouter.getInstance()
                            .build("/base/stuckVehicleManagerActivity")
                            .withString(StuckVehicleManagerActivity.AISLE_TYPE, parkInfo.getChannelType())
                            .withString(StuckVehicleManagerActivity.AISLE_CODE, parkInfo.getChannelCode())
                            .withString(StuckVehicleManagerActivity.AISLE_NAME, parkInfo.getChannelName())
                            .withString(StuckVehicleManagerActivity.PARK_CODE, parkInfo.getParkCode())
                            .withString(StuckVehicleManagerActivity.PARK_NAME, parkInfo.getParkName())
                            .withString(StuckVehicleManagerActivity.PARK_ID, parkInfo.getParkId())
                            .withString(StuckVehicleManagerActivity.DEVICE_SN, parkInfo.getSn())
                            .withBoolean(StuckVehicleManagerActivity.IS_SUPPORT_CALL, true)
                            .navigation();
                    finish();
                } else {
                    Intent intent = new Intent(this, InAnswerCallActivity.class);
                    intent.putExtra(InAnswerCallActivity.PARK_INFO_DATA, parkInfo);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            ToastUtils.INSTANCE.showToast(this, ResourceUtils.Companion.getString(this, R.string.str_call_has_hang_up));
        }
    }


}
