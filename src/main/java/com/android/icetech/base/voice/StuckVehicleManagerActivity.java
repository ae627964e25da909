/*
 * Runs a screen for handling one vehicle held at a parking passageway. aisleType "1" shows the
 * entry form (plate, car type, special type, entry photos) and "2" shows the exit form with fee
 * figures; a shared video panel and call controls sit above both. Intent extras fill the park and
 * passageway fields, then initViews asks for the video address and the vehicle data. The
 * ParkEntryApi, ExitApi and MonitorApi callbacks write their answers into the views and into
 * shared fields such as plateNumber, orderNum, carType, carTypeDetail, the prices and
 * imageUrlList, and the release, payment and open-brake requests send those fields later. A
 * 30-second poll fills the stuck-vehicle badge and list, EventBus events drive the call controls,
 * the keyboard and plate matching, and the floating-window service can take over the session,
 * which finishes this activity.
 */
package com.android.icetech.base.voice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.icetech.parking.R;
import com.android.icetech.base.manager.ParkInfoManager;
import base.p2p.client.P2PConnector;
import app.livevideo.VideoFragment;
import com.android.icetech.base.device.p2p.P2PSession;
import com.android.icetech.base.entry.BaseResponseModel;
import com.android.icetech.base.event.BaseEventData;
import com.android.icetech.base.event.EventDoubleStringDTO;
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView;
import com.android.icetech.base.event.EventMatchingCarNumberData;
import com.android.icetech.base.event.MatchingCarNumberDataDTO;
import app.exception.ExceptionFragment;
import com.android.icetech.base.frame.BaseMVVMActivity;
import com.android.icetech.base.frame.BaseNoneVM;
import voice.adapter.StuckViewPagerEntranceAdapter;
import voice.adapter.StuckViewPagerExitAdapter;
import app.exit.api.ExitApi;
import app.exit.api.MonitorApi;
import app.exit.api.ParkEntryApi;
import app.ui.stucklist.CutVideoSourcePopUpWindow;
import app.ui.stucklist.OpenBrakeDialog;
import app.ui.stucklist.StuckListPopUpWindow;
import app.sdk.manager.KeyboardDoneUtil;
import app.sdk.manager.SdkManager;
import app.ui.errorvideo.ErrorVideoFragment;
import com.android.icetech.base.monitor.video.H5VideoFragment;
import com.android.icetech.base.report.ReportManager;
import com.android.ellerix.base.report.entry.ClickReportEnum;
import com.android.ellerix.base.report.entry.SelectPageReportEnum;
import com.android.icetech.base.ui.title.TitleBarView;
import app.ui.activity.DeviceInfo;
import app.screenshot.ScreenshotSaver;
import app.startup.AppCleaner;
import app.util.log.AppLogger;
import app.util.log.ToastUtils;
import app.net.http.NetworkUtils;
import app.ui.ResourceUtils;
import app.util.time.DateUtils;
import com.android.icetech.base.utils.plate.CarNumberValidator;
import com.android.icetech.base.utils.poll.PollingUtils;
import com.android.ellerix.base.voice.entry.CarSpecialTypeEnum;
import com.android.ellerix.base.voice.entry.CarTypeDetailEnum;
import com.android.ellerix.base.voice.entry.CarTypeEnum;
import com.android.ellerix.base.voice.entry.response.EntranceCarDetailResponseDTO;
import com.android.icetech.main.entry.response.ErrorDataResponseDTO;
import com.android.ellerix.base.voice.entry.response.ExitCarDetailResponseDTO;
import com.android.icetech.main.entry.response.FetchAuthUserResponseDTO;
import com.android.icetech.main.entry.response.FetchBrakeReasonResponseDTO;
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO;
import com.android.ellerix.base.voice.entry.response.FetchExitInfoResponseDTO;
import com.android.icetech.base.voice.entry.response.FetchH5VideoUrlResponseDTO;
import com.android.ellerix.base.voice.entry.response.FetchPassageWayEnterInfoResponseDTO;
import com.android.icetech.main.entry.response.FetchSingleParkResponseDTO;
import com.android.icetech.base.voice.entry.response.FetchStuckVehicleResponseDTO;
import com.android.ellerix.base.voice.entry.response.FetchVideoUrlResponseDTO;
import com.android.icetech.main.entry.response.FindFreeResponseDTO;
import com.android.icetech.main.entry.response.SuccessResponseDTO;
import com.android.icetech.base.voice.service.FloatingWindowService;
import app.picker.PickerViewPopUpWindow;
import app.picker.RemindPopUpWindow;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Stuck vehicle monitoring screen: either entrance (in) pass-through or exit (out) monitoring,
 * depending on the passageway type, plus a live-video/video-intercom panel, payment-open brake,
 * and a floating (picture-in-picture) call window.
 */
@Route(path = "/base/stuckVehicleManagerActivity")
public class StuckVehicleManagerActivity extends BaseMVVMActivity<BaseNoneVM> implements ParkEntryApi.EntryCallback,
        ExitApi.ExitCallback, MonitorApi.VideoUrlListener, MonitorApi.StuckVehicleCountListener,
        MonitorApi.StuckVehicleListListener, MonitorApi.WsVideoUrlListener {
    /**
     * Intent extra keys. parseIntent reads them, and startFloatingWindow and openDetailAndPlay
     * write them, so the floating service and a relaunched copy of this screen get the same
     * passageway and park fields.
     */
    public static String AISLE_CODE = "AISLE_CODE";
    public static String AISLE_NAME = "AISLE_NAME";
    public static String AISLE_TYPE = "AISLE_TYPE";
    public static String DEVICE_SN = "DEVICE_SN";
    /**
     * Extra key for the park code sent to the matching-plate screen. The plate goes under the
     * literal key whose text equals FETCH_MATCHING_CAR_NUMBER_PLATE.
     */
    public static String FETCH_MATCHING_CAR_NUMBER = "FETCH_MATCHING_CAR_NUMBER";
    /**
     * Boolean extra read into supportCall. openDetailAndPlay sets it true only for a vehicle with
     * a non-empty yuneasy number.
     */
    public static String IS_SUPPORT_CALL = "IS_SUPPORT_CALL";
    public static String PARK_CODE = "PARK_CODE";
    public static String PARK_DATA_COLLECTION = "PARK_DATA_COLLECTION";
    public static String PARK_ID = "PARK_ID";
    public static String PARK_NAME = "PARK_NAME";
    public static String VIDEO_DEVICE_ID = "VIDEO_DEVICE_ID";
    public static String VIDEO_URL = "VIDEO_URL";
    /**
     * Video source: 1 Ys live, 2 H5 live, 3 device
     */
    public static int videoType = 1;
    /**
     * Handler message codes. refreshListMessage is never given a value, so it holds the int
     * default 0, which keeps it apart from 1, 2 and 3. handleMessage tests the codes in this
     * order.
     */
    public static int refreshListMessage;
    public static int connectCheckMessage = 1;
    public static int disconnectMessage = 2;
    public static int loginStateMessage = 3;
    /**
     * These have the same text as the literals "1" and "2" that the code compares aisleType
     * against.
     */
    public static final String enterTypeCode = "1";
    public static final String exitTypeCode = "2";
    /**
     * Same text as the literal key passed with the plate when the matching-car-number screen is
     * opened.
     */
    public static final String FETCH_MATCHING_CAR_NUMBER_PLATE = "FETCH_MATCHING_CAR_NUMBER_PLATE";
    public LinearLayout loadingLayout;
    public LinearLayout loadingErrorLayout;
    /**
     * The connect-check branch of messageHandler reads getProxyPorts()[2] from it as the local
     * login port, so it must hold a client before that message is handled.
     */
    public P2PConnector deviceClient;
    public LinearLayout stuckNumLayout;
    /**
     * Device client login state
     */
    public int loginState;
    public RelativeLayout landscapeLoadingLayout;
    /**
     * Last video-address response. Its Ys and H5 flags decide what the source pickers, the
     * snapshot buttons and fetchWSVideoUrl allow. Several of those paths call getData() on it
     * directly, so they rely on fetchVideoUrl having stored a response with data.
     */
    public FetchVideoUrlResponseDTO videoUrlResponse;
    public RelativeLayout landscapeErrorLayout;
    public RelativeLayout rootLayout;
    public RelativeLayout titleLayout;
    public RelativeLayout horizontalLayout;
    public RelativeLayout verticalLayout;
    public FrameLayout compileFrame;
    public RelativeLayout toolsLayout;
    public ImageView defaultEnterImage;
    public RelativeLayout exitSpecialTypeLayout;
    public ImageView defaultExitImage;
    public Button takeCatchExitButton;
    public Button takeCatchButton;
    public ViewPager exitImagePager;
    public EditText carNumberEdit;
    public StuckViewPagerExitAdapter exitImageAdapter;
    public RadioButton yesRadio;
    public EditText exitCarNumberEdit;
    public RadioButton noRadio;
    public RadioButton yesExitRadio;
    public RelativeLayout specialTypeLayout;
    public RadioButton noExitRadio;
    public ViewPager enterImagePager;
    public TextView matchingCarNumberText;
    public TextView pageSizeText;
    public TextView inTimeText;
    public TextView specialTypeText;
    public TextView outTimeText;
    public TextView carTypeDetailText;
    public TextView countTimeText;
    public TextView cutOffButton;
    public TextView receivableText;
    public TextView carTypeText;
    public TextView realText;
    public TextView allowEntranceButton;
    public TextView preferentialText;
    public StuckViewPagerEntranceAdapter enterImageAdapter;
    public TextView needPayText;
    public LinearLayout enterRootLayout;
    public TextView refreshMoneyText;
    public TextView playTtsText;
    public TextView carNumberText;
    public TextView exitPageSizeText;
    public TitleBarView titleBar;
    public TextView exitCarTypeDetailText;
    public ImageView takePhotoButton;
    public TextView exitCarTypeText;
    public ImageView floatingButton;
    public TextView exitSpecialTypeText;
    public ImageView fullScreenButton;
    public ImageView enterImageView;
    public ImageView cutSourceButton;
    public ImageView handFreeButton;
    public ImageView hangUpButton;
    public ImageView loadingImage;
    public ImageView landscapeBackButton;
    public ImageView landscapeLoadingImage;
    public ImageView landscapeFloatingButton;
    public ImageView landscapeCutSourceButton;
    public ImageView landscapeTakePhotoButton;
    public ImageView landscapeFullScreenButton;
    public ImageView landscapeHandFreeButton;
    public ImageView landscapeHangUpButton;
    public TextView callTimeText;
    public TextView clickResetText;
    public TextView landscapeClickResetText;
    public RelativeLayout exitRootLayout;
    public TextView landscapeCallTimeText;
    public TextView stuckNumText;
    public ScrollView scrollView;
    public LinearLayout compileButtonLayout;
    /**
     * Plate sent by the release, payment, open-brake, voice and fee requests. Each vehicle
     * response overwrites it, and so do the confirm dialogs and the keyboard's done event, which
     * copy it from the edit text.
     */
    public String plateNumber = "";
    /**
     * Passageway type: "1" entrance, "2" exit
     */
    public String aisleType = "1";
    /**
     * Park and passageway identifiers taken from the intent. They start empty, but parseIntent
     * stores null when an extra is missing, which is why requests check parkCode != null before
     * use.
     */
    public String aisleCode = "";
    public String aisleName = "";
    public String parkCode = "";
    public String parkId = "";
    public String parkName = "";
    public String deviceSn = "";
    /**
     * Play address resolved from the device SN
     */
    public String resolvedPlayUrl = "";
    /**
     * Current play address. It starts from the intent and is replaced by fetchVideoUrl,
     * fetchWSVideoUrl or a source switch. The floating button checks its scheme, and the floating
     * service receives it.
     */
    public String videoUrl = "";
    /**
     * Parking duration as a string. The voice request parses it with Long.valueOf, so it must hold
     * digits from a vehicle response before that button is confirmed.
     */
    public String parkTime = "";
    public String enterTime = "";
    public String exitTime = "";
    /**
     * Fee figures set by fetchFindFree. A needPayPrice above 0.0 sends the allow button to the
     * payment dialog, and the allow-exit request sends all four values.
     */
    public double needPayPrice = 0.0;
    public double totalPrice = 0.0;
    public double paidPrice = 0.0;
    public double discountPrice = 0.0;
    /**
     * Whether the amount is being refreshed by the user
     */
    public boolean refreshingMoney = false;
    /**
     * Comes from the IS_SUPPORT_CALL extra. Together with the stored call event type it decides
     * whether back navigation opens the floating window or finishes the screen.
     */
    public boolean supportCall = false;
    /**
     * Whether the floating window waits for the H5 play address
     */
    public boolean pendingH5Open = false;
    /**
     * Stuck vehicles listed in the badge popup; selectedStuckIndex is a position in this list.
     * fetchStuckVehicleList replaces the contents whenever a poll reports at least one vehicle.
     */
    public List<FetchStuckVehicleResponseDTO.DataBean> stuckVehicleList = new ArrayList<>();
    /**
     * Photo URLs for whichever pager is active, and the exit adapter is built on this same list.
     * On entry, index 0 holds the passageway's latest photo and index 1 a manual capture.
     */
    public List<String> imageUrlList = new ArrayList<>();
    /**
     * Brake open reasons, text to value
     */
    public Map<String, String> brakeReasonMap = new LinkedHashMap<>();
    /**
     * Keys of brakeReasonMap in insertion order, handed to the open-brake dialog together with the
     * map. The cut-off button does nothing while this list is empty.
     */
    public List<String> brakeReasonNames = new ArrayList<>();
    /**
     * One-element list passed to the image detail screen when the entry thumbnail on the exit form
     * is tapped.
     */
    public List<String> enterImageList = new ArrayList<>();
    /**
     * Wheel entries for the car-type picker, read from resources through the application context
     * when the activity object is built. The picked text is turned back into an id with
     * CarTypeDetailEnum.selectCarIdByType.
     */
    public String[] carTypeOptions = {ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_little_car),
            ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_large_car)};
    /**
     * Wheel entries for the special-type picker. The picked name becomes specialCarCode through
     * CarSpecialTypeEnum.checkCodeByName.
     */
    public String[] specialCarTypeOptions = {ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_police_car),
            ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_embassy_car),
            ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_garbage_car),
            ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_medical_car),
            ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_ambulance_car),
            ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_other)};
    /**
     * The two video-source choices. The source picker compares the chosen text with these same
     * resource strings to decide between Ys and channel playback.
     */
    public String[] cameraSourceOptions = {ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_see_camera),
            ResourceUtils.INSTANCE.getString(DeviceInfo.INSTANCE.getAppContext(), R.string.str_channel_camera)};
    /**
     * Set once a photo list is on screen. The page listeners refetch only while it is true and
     * clear it at once, so one swipe causes at most one request until the next response sets it
     * again.
     */
    public boolean imageLoaded = false;
    /**
     * Set by either capture button. While it is true, the entry and exit info responses replace
     * only index 0 of imageUrlList instead of clearing the list, so a capture at index 1 stays.
     */
    public boolean catchingPicture = false;
    /**
     * Last selected exit page. The exit listener ignores a selection of the page that is already
     * shown.
     */
    public int currentPageIndex = 0;
    /**
     * One-based page number shown in the counter. For example, position 1 of two photos gives
     * "2/2".
     */
    public int currentPageNumber = 1;
    /**
     * Vehicle type code sent on release. The release dialogs set it to 3 when the special-vehicle
     * option is chosen.
     */
    public int carType = 1;
    public int carTypeDetail = 1;
    /**
     * Zero lets the connect check start a device login; any other value makes it show the error
     * views instead. Every assignment in this activity sets it back to 0.
     */
    public int connectRetryCount = 0;
    public String orderNum = "";
    public String specialCarCode = "";
    public String enterImageUrl = "";
    /**
     * Position in stuckVehicleList picked in the popup. openDetailAndPlay and fetchSingleParkInfo
     * read the entry at this position.
     */
    public int selectedStuckIndex = 0;
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // Refresh after an entry capture. It binds the list, updates the counter and moves to
            // page 1 (the capture), and only then sets imageLoaded, so that move does not trigger
            // a refetch.
            if (message.what == refreshListMessage) {
                enterImageAdapter.setEntry(imageUrlList);
                enterImageAdapter.notifyDataSetChanged();
                pageSizeText.setText(currentPageNumber + "/" + imageUrlList.size());
                enterImagePager.setCurrentItem(1);
                imageLoaded = true;
            } else if (message.what == connectCheckMessage) {
                // Only a zero retry count starts a login. The P2P login runs on a new thread and
                // reports back through loginStateMessage.
                if (connectRetryCount == 0) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Installs a frame listener that ignores every frame, before the login
                            // is attempted.
                            P2PSession.getInstance()
                                    .setOnFrameListener((ip, uid, format, frameData, frameLength, width, height,
                                            frameRate, frameType, channel, codec, sampleRate, scale, bitRate,
                                            timestamp, sequence, flags, audioType, audioRate, audioBits,
                                            audioChannels) -> {});
                            // Logs in through the loopback address on the third proxy port of
                            // deviceClient, passing resolvedPlayUrl for both of the last two
                            // arguments. The result code goes into loginState for the main-thread
                            // branch.
                            loginState = P2PSession.getInstance().login("127.0.0.1",
                                    deviceClient.getProxyPorts()[2], resolvedPlayUrl, resolvedPlayUrl);
                            messageHandler.sendEmptyMessage(loginStateMessage);
                        }
                    }.start();
                    // Logged as soon as the thread starts, before the login has returned.
                    AppLogger.INSTANCE.debug("fetch device connect state", "connect success");
                } else {
                    // Nonzero retry count: shows both error overlays and puts ErrorVideoFragment
                    // in both video frames, so either orientation shows the failure.
                    StuckVehicleManagerActivity.this.hideLoading();
                    AppLogger.INSTANCE.debug("fetch device connect state", "connect error");
                    loadingErrorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    landscapeErrorLayout.setVisibility(View.VISIBLE);
                    landscapeLoadingLayout.setVisibility(View.GONE);
                    replaceFragment(getSupportFragmentManager(), R.id.frame_landscape_video_layout,
                            new ErrorVideoFragment(), VideoFragment.videoFragmentKey, null);
                    replaceFragment(getSupportFragmentManager(), R.id.frame_orientation_video_layout,
                            new ErrorVideoFragment(), VideoFragment.videoFragmentKey, null);
                }
            } else if (message.what == disconnectMessage) {
                // No toast once the activity is finishing.
                if (!StuckVehicleManagerActivity.this.isFinishing()) {
                    StuckVehicleManagerActivity activity = StuckVehicleManagerActivity.this;
                    ToastUtils.INSTANCE.showToast(activity,
                            ResourceUtils.INSTANCE.getString(activity, R.string.str_disconnect));
                }
            } else if (message.what == loginStateMessage) {
                // Logs the login result and calls startDevicePreview whatever the code is.
                AppLogger.INSTANCE.debug("fetch device login state", "" + loginState);
                startDevicePreview();
            }
        }
    };

    /**
     * Initialization entrance or exit.
     */
    private void initEnterOrExitViews() {
        // Binds only the views of the chosen form and starts its first request; any other
        // aisleType binds neither form. Both branches hide compileFrame, which
        // handleCarDetailError shows for errors 3003 and 3005.
        switch (aisleType) {
            case "1":
                (enterRootLayout = findViewById(R.id.lin_enter_root)).setVisibility(View.VISIBLE);
                compileFrame.setVisibility(View.GONE);
                carNumberEdit = findViewById(R.id.ed_car_number);
                (defaultEnterImage = findViewById(R.id.iv_default)).setVisibility(View.VISIBLE);
                enterImagePager = findViewById(R.id.vp_show_image_in);
                takeCatchButton = findViewById(R.id.btn_take_catch);
                pageSizeText = findViewById(R.id.tv_page_size);
                carTypeDetailText = findViewById(R.id.tv_car_type_detail);
                carTypeText = findViewById(R.id.tv_car_type);
                yesRadio = findViewById(R.id.rb_yes);
                noRadio = findViewById(R.id.rb_no);
                specialTypeLayout = findViewById(R.id.rel_special_type);
                specialTypeText = findViewById(R.id.tv_special_type);
                // Hands this activity to a ParkEntryApi instance before the static calls below.
                // bindScrollOnTouch links the plate edit to the scroll view, and fetchEnterInfo
                // answers in fetchEnterCarInfoSuccess.
                new ParkEntryApi().setContext(this);
                // The entrance adapter starts empty; fetchEnterCarInfoSuccess fills it from
                // imageUrlList.
                enterImageAdapter = new StuckViewPagerEntranceAdapter(this, 1, this);
                enterImagePager.setAdapter(enterImageAdapter);
                ParkEntryApi.bindScrollOnTouch(this, carNumberEdit, scrollView);
                ParkEntryApi.fetchEnterInfo(parkCode, aisleCode, this);
                // The shared buttons get entry wording here and exit wording in the other branch.
                // On exit, fetchFindFree later switches the label to the pay text when money is
                // owed.
                cutOffButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_oil_car));
                allowEntranceButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_can_go_in));
                break;
            case "2":
                (exitRootLayout = findViewById(R.id.rel_exit_root_view)).setVisibility(View.VISIBLE);
                compileFrame.setVisibility(View.GONE);
                (defaultExitImage = findViewById(R.id.iv_default_exit)).setVisibility(View.VISIBLE);
                enterImageView = findViewById(R.id.iv_enter);
                exitCarNumberEdit = findViewById(R.id.ed_exit_car_number);
                exitImagePager = findViewById(R.id.vp_show_image_exit);
                // Built on the shared imageUrlList, so later edits to the list reach it. Several
                // exit responses build a fresh adapter anyway.
                exitImageAdapter = new StuckViewPagerExitAdapter(this, 2, imageUrlList, this);
                matchingCarNumberText = findViewById(R.id.tv_matching_car_number);
                inTimeText = findViewById(R.id.tv_in_time);
                outTimeText = findViewById(R.id.tv_out_time);
                countTimeText = findViewById(R.id.tv_count_time);
                receivableText = findViewById(R.id.tv_receivable);
                realText = findViewById(R.id.tv_real);
                preferentialText = findViewById(R.id.tv_preferential);
                needPayText = findViewById(R.id.tv_need_pay);
                toolsLayout = findViewById(R.id.rel_tools);
                refreshMoneyText = findViewById(R.id.tv_refresh_money);
                playTtsText = findViewById(R.id.tv_play_tts);
                (carNumberText = findViewById(R.id.tv_car_number)).setVisibility(View.GONE);
                exitCarNumberEdit.setVisibility(View.VISIBLE);
                takeCatchExitButton = findViewById(R.id.btn_take_catch_exit);
                exitPageSizeText = findViewById(R.id.tv_page_size_exit);
                exitCarTypeDetailText = findViewById(R.id.tv_car_type_detail_exit);
                exitCarTypeText = findViewById(R.id.tv_car_type_exit);
                yesExitRadio = findViewById(R.id.rb_yes_exit);
                noExitRadio = findViewById(R.id.rb_no_exit);
                exitSpecialTypeLayout = findViewById(R.id.rel_special_type_exit);
                exitSpecialTypeText = findViewById(R.id.tv_special_type_exit);
                // Same setup for ExitApi. fetchExitCarInfo answers in fetchExitCarInfoSuccess,
                // which also starts the brake-reason and fee requests.
                new ExitApi().setAppContext(this);
                ExitApi.bindExitInputTouch(this, exitCarNumberEdit, scrollView);
                ExitApi.fetchExitCarInfo(parkCode, aisleCode, this);
                cutOffButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_special_open));
                allowEntranceButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_allow_out));
                break;
            default:
                break;
        }
    }

    /**
     * Sets event listeners for buttons.
     */
    private void bindListeners() {
        // Back arrow: while a call may still be running (supportCall is set and the last call
        // event is not a hang-up), the session moves to the floating window instead of closing.
        // getCallEventType must not return null here, because equals is called on it.
        titleBar.setOnLeftReturnClick(() -> {
            if (supportCall && !ParkInfoManager.Companion.getInstance().getCallEventType().equals("EVENT_TYPE_HANG_UP")) {
                startFloatingWindow();
            } else {
                finish();
            }
        });
        // The action for each of these views is written in onWidgetClick, which tells them apart
        // by view id.
        cutOffButton.setOnClickListener(this);
        floatingButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        allowEntranceButton.setOnClickListener(this);
        cutSourceButton.setOnClickListener(this);
        clickResetText.setOnClickListener(this);
        landscapeBackButton.setOnClickListener(this);
        landscapeFloatingButton.setOnClickListener(this);
        landscapeHangUpButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        landscapeHandFreeButton.setOnClickListener(this);
        handFreeButton.setOnClickListener(this);
        landscapeClickResetText.setOnClickListener(this);
        landscapeTakePhotoButton.setOnClickListener(this);
        landscapeFullScreenButton.setOnClickListener(this);
        landscapeCutSourceButton.setOnClickListener(this);
        stuckNumLayout.setOnClickListener(this);
        // Form-specific listeners. The views bound here exist only in the matching aisleType
        // branch of initEnterOrExitViews.
        if (aisleType.equals("1")) {
            specialTypeLayout.setOnClickListener(this);
            takeCatchButton.setOnClickListener(this);
            carTypeDetailText.setOnClickListener(this);
            yesRadio.setOnClickListener(this);
            noRadio.setOnClickListener(this);
            // Entry pager. Page 0 is the passageway's latest photo and page 1 a capture, so
            // selecting a page reloads that page's source.
            enterImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                @SuppressLint("SetTextI18n")
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Keeps the counter current while dragging; position 0 shows as "1/n".
                    currentPageNumber = position + 1;
                    pageSizeText.setText(currentPageNumber + "/" + imageUrlList.size());
                }

                @Override
                public void onPageSelected(int position) {
                    // Refetches only when the previous load has finished, then clears imageLoaded.
                    // The setCurrentItem calls in the response handlers run while the flag is
                    // still false, so they do not start a second request.
                    if (imageLoaded) {
                        if (position == 0) {
                            StuckVehicleManagerActivity.this.showLoadingDialog();
                            ParkEntryApi.fetchEnterInfo(parkCode, aisleCode, StuckVehicleManagerActivity.this);
                        } else {
                            StuckVehicleManagerActivity.this.showLoadingDialog();
                            ParkEntryApi.fetchCurrentEnterInfo(parkCode, aisleCode, StuckVehicleManagerActivity.this);
                        }
                    }
                    imageLoaded = false;
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        } else {
            matchingCarNumberText.setOnClickListener(this);
            takeCatchExitButton.setOnClickListener(this);
            yesExitRadio.setOnClickListener(this);
            noExitRadio.setOnClickListener(this);
            exitSpecialTypeLayout.setOnClickListener(this);
            playTtsText.setOnClickListener(this);
            refreshMoneyText.setOnClickListener(this);
            enterImageView.setOnClickListener(this);
            exitCarTypeDetailText.setOnClickListener(this);
            // Exit pager. It works the same way, except that a selection equal to currentPageIndex
            // is ignored; the index is updated on every call.
            exitImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                @SuppressLint("SetTextI18n")
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    currentPageNumber = position + 1;
                    // Spaced counter format, for example "2 / 2".
                    exitPageSizeText.setText(currentPageNumber + " / " + imageUrlList.size());
                }

                @Override
                public void onPageSelected(int position) {
                    if (currentPageIndex != position) {
                        if (imageLoaded) {
                            if (position == 0) {
                                StuckVehicleManagerActivity.this.showLoadingDialog();
                                ExitApi.fetchExitCarInfo(parkCode, aisleCode, StuckVehicleManagerActivity.this);
                            } else {
                                StuckVehicleManagerActivity.this.showLoadingDialog();
                                ExitApi.fetchCurrentExitInfo(parkCode, aisleCode, StuckVehicleManagerActivity.this);
                            }
                        }
                        imageLoaded = false;
                    }
                    currentPageIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }
    }

    /**
     * Initialize the view.
     */
    private void initViews() {
        // Binds the shared video, title and call views first, because refreshCallControls and
        // initEnterOrExitViews use them.
        rootLayout = findViewById(R.id.rel_root);
        titleBar = findViewById(R.id.title_bar);
        takePhotoButton = findViewById(R.id.iv_take_photo);
        fullScreenButton = findViewById(R.id.iv_full_screen);
        floatingButton = findViewById(R.id.iv_floating);
        cutSourceButton = findViewById(R.id.iv_cut_source);
        handFreeButton = findViewById(R.id.iv_hand_free);
        hangUpButton = findViewById(R.id.iv_hang_up);
        loadingImage = findViewById(R.id.iv_loading);
        callTimeText = findViewById(R.id.tv_call_time);
        scrollView = findViewById(R.id.view_scroll);
        compileButtonLayout = findViewById(R.id.lin_compile_btn);
        loadingLayout = findViewById(R.id.lin_loading);
        loadingErrorLayout = findViewById(R.id.lin_loading_error);
        verticalLayout = findViewById(R.id.rel_vertical);
        horizontalLayout = findViewById(R.id.rel_horizontal);
        titleLayout = findViewById(R.id.rel_title);
        compileFrame = findViewById(R.id.frame_compile_layout);
        cutOffButton = findViewById(R.id.btn_cut_off);
        allowEntranceButton = findViewById(R.id.btn_allow_entrance);
        clickResetText = findViewById(R.id.tv_click_reset);
        ((TextView) findViewById(R.id.tv_park_name)).setText(parkName);
        ((TextView) findViewById(R.id.tv_landscape_park_name)).setText(parkName);
        ((TextView) findViewById(R.id.tv_channel)).setText(aisleName);
        stuckNumLayout = findViewById(R.id.lin_stuck_num);
        stuckNumText = findViewById(R.id.tv_stuck_num);
        landscapeBackButton = findViewById(R.id.iv_landscape_back);
        landscapeLoadingLayout = findViewById(R.id.rel_landscape_loading);
        landscapeErrorLayout = findViewById(R.id.rel_landscape_loading_error);
        landscapeLoadingImage = findViewById(R.id.iv_landscape_loading);
        landscapeClickResetText = findViewById(R.id.tv_landscape_click_reset);
        landscapeFloatingButton = findViewById(R.id.iv_landscape_open_floating);
        landscapeCutSourceButton = findViewById(R.id.iv_landscape_cut_source);
        landscapeTakePhotoButton = findViewById(R.id.iv_landscape_take_photo);
        landscapeFullScreenButton = findViewById(R.id.iv_landscape_open_full_screen);
        landscapeHandFreeButton = findViewById(R.id.iv_landscape_hand_free);
        landscapeCallTimeText = findViewById(R.id.tv_landscape_call_time);
        landscapeHangUpButton = findViewById(R.id.iv_landscape_hang_up);
        // Requested orientation 0 is SCREEN_ORIENTATION_LANDSCAPE, so a landscape request starts
        // with the horizontal layout visible.
        if (getRequestedOrientation() == 0) {
            verticalLayout.setVisibility(View.GONE);
            horizontalLayout.setVisibility(View.VISIBLE);
        } else {
            verticalLayout.setVisibility(View.VISIBLE);
            horizontalLayout.setVisibility(View.GONE);
        }
        // MonitorApi gets this activity as context before refreshCallControls sends its requests.
        new MonitorApi().setAppContext(this);
        // A network type of -1 is treated as no network. Only the error overlays appear, no
        // request is made and the form views stay unbound.
        if (NetworkUtils.INSTANCE.getNetworkType(this) != -1) {
            refreshCallControls();
            initEnterOrExitViews();
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingErrorLayout.setVisibility(View.VISIBLE);
            landscapeErrorLayout.setVisibility(View.VISIBLE);
            landscapeLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh the call status
     */
    private void refreshCallControls() {
        // Close the floating window if it is still open
        if (FloatingWindowService.Companion.isRunning()) {
            // A running floating window is asked to close through an EventBus event, posted from a
            // new thread before this screen requests its own video.
            new Thread(() -> EventBus.getDefault().post(new EventDoubleStringDTO("CLOSE_FLOATING_WINDOW", ""))).start();
        }
        // Answered in fetchVideoUrl, which picks the video source.
        MonitorApi.fetchVideoUrl2(parkCode, aisleCode, this);
        MonitorApi.sendDeviceState(parkId, aisleCode);
        // Call controls are visible only while calls are supported and the last recorded call
        // event is not a hang-up.
        if (supportCall && !ParkInfoManager.Companion.getInstance().getCallEventType().equals("EVENT_TYPE_HANG_UP")) {
            landscapeHangUpButton.setVisibility(View.VISIBLE);
            landscapeHandFreeButton.setVisibility(View.VISIBLE);
            landscapeCallTimeText.setVisibility(View.VISIBLE);
            handFreeButton.setVisibility(View.VISIBLE);
            callTimeText.setVisibility(View.VISIBLE);
            hangUpButton.setVisibility(View.VISIBLE);
        } else {
            landscapeHangUpButton.setVisibility(View.GONE);
            landscapeHandFreeButton.setVisibility(View.GONE);
            landscapeCallTimeText.setVisibility(View.GONE);
            handFreeButton.setVisibility(View.GONE);
            callTimeText.setVisibility(View.GONE);
            hangUpButton.setVisibility(View.GONE);
        }
    }

    /**
     * Display the payment input dialog.
     */
    private void showPayDialog() {
        // Takes the plate at the moment the dialog opens. The request sends it together with
        // orderNum and carTypeDetail from the last vehicle response.
        plateNumber = exitCarNumberEdit.getText().toString();
        new RemindPopUpWindow(this, titleBar).initView().setFocusable(true)
                .setContentMsg(ResourceUtils.INSTANCE.getFormattedString(this, R.string.str_release_up, needPayPrice))
                .showSingleBtn(false).setDefaultLeftClick().setRightOnClickListener(() -> {
            // Both codes must be present, or the confirm does nothing and no loading dialog
            // appears. Success arrives in fetchPayCashSuccess.
            if (parkCode != null && !TextUtils.isEmpty(parkCode) && ResourceUtils.INSTANCE.isNotEmpty(aisleCode)) {
                showLoadingDialog();
                ExitApi.payCash(parkCode, aisleCode, plateNumber, orderNum, carTypeDetail, this);
                ReportManager.INSTANCE.saveReportData(ClickReportEnum.Companion.buildData("CLICK_STUCK_VEHICLE_PAYMENT_OPEN_BRAKE",
                        String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
            }
        }).show();
    }

    /**
     * Reopens this screen for the selected stuck vehicle and, when possible, calls its intercom.
     */
    private void openDetailAndPlay() {
        // Ends the current call before switching vehicles, so the call placed below is the only
        // one.
        SdkManager.getInstance().terminateCall();
        // Starts a new copy of this screen for the selected vehicle's passageway. IS_SUPPORT_CALL
        // is true only for a non-null, non-empty yuneasy number. If the launch reaches this
        // instance instead, onNewIntent rereads the extras.
        Intent intent = new Intent(this, StuckVehicleManagerActivity.class);
        intent.putExtra(AISLE_CODE, stuckVehicleList.get(selectedStuckIndex).getAisleCode());
        intent.putExtra(AISLE_TYPE, stuckVehicleList.get(selectedStuckIndex).getAisleType());
        intent.putExtra(AISLE_NAME, stuckVehicleList.get(selectedStuckIndex).getAisleName());
        intent.putExtra(PARK_CODE, stuckVehicleList.get(selectedStuckIndex).getParkCode());
        intent.putExtra(PARK_ID, stuckVehicleList.get(selectedStuckIndex).getParkId());
        intent.putExtra(PARK_NAME, stuckVehicleList.get(selectedStuckIndex).getParkName());
        intent.putExtra(DEVICE_SN, stuckVehicleList.get(selectedStuckIndex).getSerialNumber());
        intent.putExtra(IS_SUPPORT_CALL, stuckVehicleList.get(selectedStuckIndex).getYuneasyNumber() != null
                && ResourceUtils.INSTANCE.isNotEmpty(Objects.requireNonNull(stuckVehicleList.get(selectedStuckIndex).getYuneasyNumber())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Passes 1000 ms and the call task to setGlobalScopeThread. The task dials only for
        // account type "3" with an auth token and member id present, turns the speaker on if it is
        // off, and calls reportCountEquities.
        setGlobalScopeThread(1000L, () -> {
            if (stuckVehicleList.get(selectedStuckIndex).getYuneasyNumber() != null
                    && ResourceUtils.INSTANCE.isNotEmpty(Objects.requireNonNull(stuckVehicleList.get(selectedStuckIndex).getYuneasyNumber()))
                    && ResourceUtils.INSTANCE.isNotEmpty(ParkInfoManager.Companion.getInstance().getAccountType())
                    && ParkInfoManager.Companion.getInstance().getAccountType().equals("3")
                    && ResourceUtils.INSTANCE.isNotEmpty(ParkInfoManager.Companion.getInstance().getAuthToken())
                    && ResourceUtils.INSTANCE.isNotEmpty(ParkInfoManager.Companion.getInstance().getMemberId())) {
                SdkManager.getInstance().makeCall(stuckVehicleList.get(selectedStuckIndex).getYuneasyNumber());
                if (!SdkManager.getInstance().isSpeakerEnabled()) {
                    SdkManager.getInstance().toggleSpeaker();
                }
                ParkEntryApi.reportCountEquities(parkCode, ParkInfoManager.Companion.getInstance().getAppId());
            }
        });
    }

    /**
     * Check whether the floating window permission is granted.
     */
    private void checkOverlayPermission() {
        // Below API 23 this does nothing. From API 23 on, a missing overlay permission opens the
        // system settings page with request code 100, which onActivityResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + getPackageName())), 100);
            } else {
                startFloatingWindow();
            }
        }
    }

    /**
     * Start the floating window service.
     */
    private void startFloatingWindow() {
        // Does nothing while the service already runs. Otherwise the service gets the same extras
        // this screen was started with, plus the current videoUrl, and this activity finishes so
        // only the floating window remains.
        if (!FloatingWindowService.Companion.isRunning()) {
            Intent intent = new Intent(this, FloatingWindowService.class);
            intent.putExtra(AISLE_CODE, aisleCode);
            intent.putExtra(AISLE_TYPE, aisleType);
            intent.putExtra(AISLE_NAME, aisleName);
            intent.putExtra(PARK_CODE, parkCode);
            intent.putExtra(PARK_ID, parkId);
            intent.putExtra(PARK_NAME, parkName);
            intent.putExtra(DEVICE_SN, deviceSn);
            intent.putExtra(VIDEO_URL, videoUrl);
            intent.putExtra(IS_SUPPORT_CALL, supportCall);
            startService(intent);
            finish();
        }
    }

    /**
     * Confirms and releases the vehicle at the exit.
     */
    private void showAllowExitDialog() {
        plateNumber = exitCarNumberEdit.getText().toString();
        new RemindPopUpWindow(this, titleBar).initView().setFocusable(true)
                .setContentMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_release_sure_out)).showSingleBtn(false).setDefaultLeftClick()
                .setRightOnClickListener(() -> {
            if (parkCode != null && !TextUtils.isEmpty(parkCode) && ResourceUtils.INSTANCE.isNotEmpty(aisleCode)) {
                // A non-special vehicle sends code "0"; a special one sends carType 3.
                // specialCarCode goes through Integer.parseInt, so in the special case it must
                // already hold the digits set by the special-type picker.
                if (noExitRadio.isChecked()) {
                    specialCarCode = "0";
                } else {
                    carType = 3;
                }
                showLoadingDialog();
                // Sends the times and the four prices stored by the last responses. Success
                // arrives in fetchAllowExitSuccess.
                ExitApi.allowExit(parkCode, aisleCode, plateNumber, carType, carTypeDetail,
                        CarSpecialTypeEnum.checkNameByCode(Integer.parseInt(specialCarCode)), enterTime, exitTime,
                        totalPrice, paidPrice, discountPrice, needPayPrice, orderNum, this);
                ReportManager.INSTANCE.saveReportData(ClickReportEnum.Companion.buildData("CLICK_STUCK_VEHICLE_ALLOW_PLAY",
                        String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
            }
        }).show();
    }

    @Override
    public void fetchAllowExitSuccess(SuccessResponseDTO response) {
        // After a release, the plate edit replaces any matched plate and the exit info is reloaded
        // to show the next vehicle.
        hideLoading();
        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_allow_out_success));
        exitCarNumberEdit.setVisibility(View.VISIBLE);
        carNumberText.setVisibility(View.GONE);
        ExitApi.fetchExitCarInfo(parkCode, aisleCode, this);
    }

    /**
     * Handle the result of getting VIP equity data.
     */
    @Override
    public void fetchAuthUserSuccess(String result) {
        hideLoading();
        // Null or empty data, or up to three entries, shows str_open_vip_tips; four or more shows
        // str_not_open_vip_tips. For example, two entries give the first message and five give the
        // second. The OK button only closes the popup.
        FetchAuthUserResponseDTO response = new Gson().fromJson(result, FetchAuthUserResponseDTO.class);
        if (response.getData() == null || response.getData().isEmpty()) {
            new RemindPopUpWindow(this, titleBar).initView().setFocusable(false)
                    .setContentMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_open_vip_tips)).showSingleBtn(true)
                    .setSingleOnClickListener(() -> {
            }).setSingleBtnContent(ResourceUtils.INSTANCE.getString(this, R.string.str_base_ok)).show();
        } else if (response.getData().size() <= 3) {
            new RemindPopUpWindow(this, titleBar).initView().setFocusable(false)
                    .setContentMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_open_vip_tips)).showSingleBtn(true)
                    .setSingleOnClickListener(() -> {
            }).setSingleBtnContent(ResourceUtils.INSTANCE.getString(this, R.string.str_base_ok)).show();
        } else {
            new RemindPopUpWindow(this, titleBar).initView().setFocusable(false)
                    .setContentMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_not_open_vip_tips)).showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.INSTANCE.getString(this, R.string.str_base_ok))
                    .setSingleOnClickListener(() -> {
            }).show();
        }
    }

    @Override
    public void fetchCarDetailError(String errorMessage) {
        // Detail errors from the entrance and the exit share one handler.
        handleCarDetailError(errorMessage);
    }

    /**
     * Shows the picture captured at the exit.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void fetchCurrentExitInfoSuccess(String result) {
        hideLoading();
        FetchExitInfoResponseDTO response = new Gson().fromJson(result, FetchExitInfoResponseDTO.class);
        if (response != null && response.getData() != null) {
            countTimeText.setText(response.getData().getParkTimeStr());
            // Keeps the first photo and puts the capture at index 1: [entry, oldCapture] becomes
            // [entry, newCapture], and [entry] becomes [entry, newCapture].
            if (imageUrlList.size() > 1) {
                imageUrlList.remove(imageUrlList.get(imageUrlList.size() - 1));
            }
            toolsLayout.setVisibility(View.GONE);
            imageUrlList.add(response.getData().getImgUrl());
            // After 1000 ms on the UI thread, a fresh adapter shows the list on page 1.
            // imageLoaded is set only after setCurrentItem, so that move does not refetch.
            messageHandler.postDelayed(() -> {
                exitImageAdapter = new StuckViewPagerExitAdapter(this, 2, imageUrlList, this);
                exitImagePager.setAdapter(exitImageAdapter);
                exitPageSizeText.setText(currentPageNumber + " / " + imageUrlList.size());
                exitImagePager.setCurrentItem(1);
                imageLoaded = true;
            }, 1000L);
            allowEntranceButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_allow_out));
            // The fee is requested only when plate, entry time and order number are all present,
            // with the current time as exit time. The answer arrives in fetchFindFree.
            if (ResourceUtils.INSTANCE.isNotEmpty(response.getData().getExitNum()) && ResourceUtils.INSTANCE.isNotEmpty(response.getData().getEnterTime())
                    && ResourceUtils.INSTANCE.isNotEmpty(response.getData().getOrderNum())) {
                ExitApi.fetchFindFree2(parkCode, aisleCode, response.getData().getExitNum(), response.getData().getEnterTime(),
                        DateUtils.INSTANCE.getCurrentDateTime(), response.getData().getOrderNum(), response.getData().getCarType(), this);
            }
            // Stores the vehicle fields that the release, pay and voice requests send later.
            parkTime = String.valueOf(response.getData().getParkTime());
            carType = response.getData().getType();
            plateNumber = response.getData().getExitNum();
            orderNum = response.getData().getOrderNum();
            carTypeDetail = response.getData().getCarType();
            exitCarNumberEdit.setText(response.getData().getExitNum());
            exitCarTypeText.setText(CarTypeEnum.selectCarType(response.getData().getType()));
            exitCarTypeDetailText.setText(CarTypeDetailEnum.selectCarType(response.getData().getCarType()));
            if (ResourceUtils.INSTANCE.isNotEmpty(response.getData().getEnterTime())) {
                inTimeText.setText(response.getData().getEnterTime());
                enterTime = response.getData().getEnterTime();
            } else {
                inTimeText.setText("—");
            }
            if (ResourceUtils.INSTANCE.isNotEmpty(response.getData().getExitTime())) {
                outTimeText.setText(response.getData().getExitTime());
                exitTime = response.getData().getExitTime();
            } else {
                outTimeText.setText("—");
            }
            // The fee fields are reset to a dash; fetchFindFree fills them.
            receivableText.setText("—");
            realText.setText("—");
            preferentialText.setText("—");
            needPayText.setText("—");
            // Replaces the duration text set at the top with the formatted parkTime.
            countTimeText.setText(ResourceUtils.INSTANCE.getFormattedString(this, R.string.str_release_second,
                    response.getData().getParkTime()));
        }
    }

    @Override
    public void fetchEnterAllowSuccess(String result) {
        // Hides the previous loading dialog and shows a new one while the entry info reloads.
        hideLoading();
        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_in_success));
        showLoadingDialog();
        ParkEntryApi.fetchEnterInfo(parkCode, aisleCode, this);
    }

    /**
     * Stores the brake open reasons of the entrance.
     */
    @Override
    public void fetchEnterBrakeReasonSuccess(String result) {
        hideLoading();
        FetchBrakeReasonResponseDTO response = new Gson().fromJson(result, FetchBrakeReasonResponseDTO.class);
        // Both collections are rebuilt on every response. LinkedHashMap keeps the response order
        // and merges duplicate texts: [("A",1),("B",2),("A",3)] gives A→"3", B→"2" and names [A,
        // B].
        if (brakeReasonMap.size() > 0) {
            brakeReasonMap.clear();
        }
        if (brakeReasonNames.size() > 0) {
            brakeReasonNames.clear();
        }
        for (int i = 0; i < response.getData().size(); i++) {
            brakeReasonMap.put(response.getData().get(i).getText(), String.valueOf(response.getData().get(i).getValue()));
        }
        // Names follow the map's key order, so the dialog's list and map agree.
        for (String s : brakeReasonMap.keySet()) {
            try {
                brakeReasonNames.add(s);
            } catch (Exception e) {
                AppLogger.INSTANCE.debug("map put key exception", "exception=" + e.getMessage());
            }
        }
    }

    @Override
    public void fetchEnterCarDetailSuccess(String result) {
        hideLoading();
        // Answer to a plate confirmed with the keyboard's done event. Showing the entry root and
        // hiding compileFrame undoes the exception view that handleCarDetailError shows for 3003
        // or 3005.
        EntranceCarDetailResponseDTO response = new Gson().fromJson(result, EntranceCarDetailResponseDTO.class);
        if (response != null && response.getData() != null) {
            enterRootLayout.setVisibility(View.VISIBLE);
            compileFrame.setVisibility(View.GONE);
            compileButtonLayout.setVisibility(View.VISIBLE);
            carTypeDetailText.setText(CarTypeDetailEnum.selectCarType(response.getData().getCarType()));
            carTypeText.setText(CarTypeEnum.selectCarType(response.getData().getType()));
            carNumberEdit.setText(response.getData().getPlateNumber());
            // The list is cut down to the one returned photo and the adapter is reattached
            // directly, without the delayed refresh used for captures.
            if (imageUrlList.size() > 0) {
                imageUrlList.clear();
            }
            imageUrlList.add(response.getData().getImgUrl());
            enterImageAdapter.setEntry(imageUrlList);
            enterImagePager.setAdapter(enterImageAdapter);
            carTypeDetail = response.getData().getCarType();
            plateNumber = response.getData().getPlateNumber();
            orderNum = response.getData().getOrderNum();
            carType = response.getData().getType();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void fetchEnterCarInfoSuccess(String result) {
        hideLoading();
        FetchPassageWayEnterInfoResponseDTO response = new Gson().fromJson(result, FetchPassageWayEnterInfoResponseDTO.class);
        if (response != null && response.getData() != null) {
            // Brake reasons are reloaded each time the entry info arrives. The cut-off button
            // works once fetchEnterBrakeReasonSuccess has filled them.
            ParkEntryApi.fetchEnterBrakeReason(parkCode, this);
            // A plain refresh clears the list and installs a fresh adapter. After a capture, only
            // the first URL is replaced by the new one at index 0, so [old, capture] becomes
            // [new, capture]. In that case the list must not be empty, because get(0) would throw.
            if (!catchingPicture) {
                if (imageUrlList.size() > 0) {
                    imageUrlList.clear();
                }
                // A fresh adapter goes in before the list is refilled below.
                enterImageAdapter = new StuckViewPagerEntranceAdapter(this, 1, this);
                enterImagePager.setAdapter(enterImageAdapter);
            } else {
                imageUrlList.remove(imageUrlList.get(0));
            }
            imageUrlList.add(0, response.getData().getImgUrl());
            enterImageAdapter.setEntry(imageUrlList);
            enterImageAdapter.notifyDataSetChanged();
            // Hides the placeholder and shows page 0 before imageLoaded is set, so this
            // setCurrentItem does not start a page refetch.
            defaultEnterImage.setVisibility(View.GONE);
            pageSizeText.setText(currentPageNumber + "/" + imageUrlList.size());
            enterImagePager.setCurrentItem(0);
            imageLoaded = true;
            carTypeText.setText(CarTypeEnum.selectCarType(response.getData().getType()));
            carTypeDetailText.setText(CarTypeDetailEnum.selectCarType(response.getData().getCarType()));
            carNumberEdit.setText(response.getData().getPlateNumber());
            plateNumber = response.getData().getPlateNumber();
            carType = response.getData().getType();
            carTypeDetail = response.getData().getCarType();
            orderNum = response.getData().getOrderNum();
            // A non-empty special-car code selects Yes, shows the code's name and keeps the code.
            // The code must be numeric, because it goes through Integer.parseInt.
            if (response.getData().getSpecialCar() != null && ResourceUtils.INSTANCE.isNotEmpty(response.getData().getSpecialCar())) {
                yesRadio.setChecked(true);
                noRadio.setChecked(false);
                specialTypeText.setText(CarSpecialTypeEnum.checkNameByCode(Integer.parseInt(response.getData().getSpecialCar())));
                specialTypeLayout.setVisibility(View.VISIBLE);
                specialCarCode = response.getData().getSpecialCar();
            } else {
                yesRadio.setChecked(false);
                noRadio.setChecked(true);
                specialTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the picture captured at the entrance.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void fetchEnterCurrentInfoSuccess(String result) {
        hideLoading();
        FetchPassageWayEnterInfoResponseDTO response = new Gson().fromJson(result, FetchPassageWayEnterInfoResponseDTO.class);
        if (response != null && response.getData() != null) {
            // Keeps only the first picture, then inserts the capture at index 1. For example
            // [entry, oldCapture] becomes [entry, newCapture] and [entry] becomes [entry,
            // newCapture]. An empty list gets the capture at index 0.
            if (imageUrlList.size() > 1) {
                imageUrlList.remove(imageUrlList.get(imageUrlList.size() - 1));
            }
            imageUrlList.add(Math.min(1, imageUrlList.size()), response.getData().getImgUrl());
            // Waits about one second on a new thread, then sends refreshListMessage, so binding
            // the list and moving the page happen on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000L);
                        messageHandler.sendEmptyMessage(refreshListMessage);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // The capture response also refreshes the vehicle fields, so a later release uses the
            // captured plate and order.
            carTypeText.setText(CarTypeEnum.selectCarType(response.getData().getType()));
            carTypeDetailText.setText(CarTypeDetailEnum.selectCarType(response.getData().getCarType()));
            carNumberEdit.setText(response.getData().getPlateNumber());
            plateNumber = response.getData().getPlateNumber();
            carType = response.getData().getType();
            carTypeDetail = response.getData().getCarType();
            orderNum = response.getData().getOrderNum();
            if (response.getData().getSpecialCar() != null && ResourceUtils.INSTANCE.isNotEmpty(response.getData().getSpecialCar())) {
                yesRadio.setChecked(true);
                noRadio.setChecked(false);
                specialTypeText.setText(CarSpecialTypeEnum.checkNameByCode(Integer.parseInt(response.getData().getSpecialCar())));
                specialTypeLayout.setVisibility(View.VISIBLE);
                specialCarCode = response.getData().getSpecialCar();
            } else {
                yesRadio.setChecked(false);
                noRadio.setChecked(true);
                specialTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the brake open reasons of the exit.
     */
    @Override
    public void fetchExitBrakeReasonSuccess(String result) {
        // Same rebuild as for the entrance, with a null check on the response and its data.
        // Example: [("A",1),("A",2)] leaves one reason, A→"2".
        hideLoading();
        FetchBrakeReasonResponseDTO response = new Gson().fromJson(result, FetchBrakeReasonResponseDTO.class);
        if (response != null && response.getData() != null) {
            if (brakeReasonMap.size() > 0) {
                brakeReasonMap.clear();
            }
            if (brakeReasonNames.size() > 0) {
                brakeReasonNames.clear();
            }
            for (int i = 0; i < response.getData().size(); i++) {
                brakeReasonMap.put(response.getData().get(i).getText(), String.valueOf(response.getData().get(i).getValue()));
            }
            for (String s : brakeReasonMap.keySet()) {
                try {
                    brakeReasonNames.add(s);
                } catch (Exception e) {
                    AppLogger.INSTANCE.debug("map put key exception", "exception=" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void fetchExitCarDetailSuccess(String result) {
        hideLoading();
        // Answer to a typed or matched exit plate. Unlike the info responses, it puts the entry
        // photo alone in imageUrlList and uses the response's own exit time for the fee.
        ExitCarDetailResponseDTO response = new Gson().fromJson(result, ExitCarDetailResponseDTO.class);
        if (response != null && response.getData() != null) {
            countTimeText.setText(String.valueOf(response.getData().getParkTimeStr()));
            exitCarTypeDetailText.setText(CarTypeDetailEnum.selectCarType(response.getData().getCarType()));
            exitCarTypeText.setText(CarTypeEnum.selectCarType(response.getData().getType()));
            exitCarNumberEdit.setText(response.getData().getExitNum());
            if (ResourceUtils.INSTANCE.isNotEmpty(response.getData().getEnterTime())) {
                inTimeText.setText(response.getData().getEnterTime());
            } else {
                inTimeText.setText("-");
            }
            if (ResourceUtils.INSTANCE.isNotEmpty(response.getData().getExitTime())) {
                outTimeText.setText(response.getData().getExitTime());
            } else {
                outTimeText.setText("-");
            }
            if (imageUrlList.size() > 0) {
                imageUrlList.clear();
            }
            imageUrlList.add(response.getData().getEnterImgUrl());
            // Binds the list after 1000 ms on the UI thread, without moving the page or setting
            // imageLoaded.
            messageHandler.postDelayed(() -> {
                exitImageAdapter.setEntry(imageUrlList);
                exitImagePager.setAdapter(exitImageAdapter);
                exitImageAdapter.notifyDataSetChanged();
            }, 1000L);
            toolsLayout.setVisibility(View.GONE);
            allowEntranceButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_allow_out));
            carTypeDetail = response.getData().getCarType();
            // The stored plate comes from the entry plate field, while the edit above shows the
            // exit plate field.
            plateNumber = response.getData().getEnterNum();
            enterTime = response.getData().getEnterTime();
            exitTime = response.getData().getExitTime();
            orderNum = response.getData().getOrderNum();
            carType = response.getData().getType();
            parkTime = String.valueOf(response.getData().getParkTime());
            // Requests the fee for this visit using its recorded exit time. The answer arrives in
            // fetchFindFree.
            ExitApi.fetchFindFree2(parkCode, aisleCode, response.getData().getEnterNum(), response.getData().getEnterTime(),
                    response.getData().getExitTime(), response.getData().getOrderNum(), response.getData().getCarType(), this);
        }
    }

    /**
     * Shows the vehicle currently at the exit.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void fetchExitCarInfoSuccess(String result) {
        hideLoading();
        FetchExitInfoResponseDTO response = new Gson().fromJson(result, FetchExitInfoResponseDTO.class);
        if (response != null && response.getData() != null) {
            // Same list rule as the entrance. A plain refresh clears the list; after a capture
            // only index 0 is replaced, so [old, capture] becomes [new, capture]. The list must
            // not be empty in that case, because get(0) would throw.
            if (!catchingPicture) {
                if (imageUrlList.size() > 0) {
                    imageUrlList.clear();
                }
            } else {
                imageUrlList.remove(imageUrlList.get(0));
            }
            imageUrlList.add(0, response.getData().getImgUrl());
            exitImageAdapter = new StuckViewPagerExitAdapter(this, 2, imageUrlList, this);
            // Shown after 1000 ms on the UI thread. Page 0 is selected before imageLoaded is set,
            // so the move does not refetch.
            messageHandler.postDelayed(() -> {
                defaultExitImage.setVisibility(View.GONE);
                exitImagePager.setAdapter(exitImageAdapter);
                exitImageAdapter.setEntry(imageUrlList);
                exitImageAdapter.notifyDataSetChanged();
                exitPageSizeText.setText(currentPageNumber + " / " + imageUrlList.size());
                exitImagePager.setCurrentItem(0);
                imageLoaded = true;
            }, 1000L);
            // Loads the exit brake reasons that the cut-off button needs.
            ExitApi.fetchExitBrakeReason(parkCode, this);
            countTimeText.setText(response.getData().getParkTimeStr());
            toolsLayout.setVisibility(View.GONE);
            allowEntranceButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_allow_out));
            if (ResourceUtils.INSTANCE.isNotEmpty(response.getData().getExitNum()) && ResourceUtils.INSTANCE.isNotEmpty(response.getData().getEnterTime())
                    && ResourceUtils.INSTANCE.isNotEmpty(response.getData().getOrderNum())) {
                ExitApi.fetchFindFree2(parkCode, aisleCode, response.getData().getExitNum(), response.getData().getEnterTime(),
                        DateUtils.INSTANCE.getCurrentDateTime(), response.getData().getOrderNum(), response.getData().getCarType(), this);
            }
            exitCarNumberEdit.setText(response.getData().getExitNum());
            carNumberText.setText(response.getData().getExitNum());
            exitCarTypeText.setText(CarTypeEnum.selectCarType(response.getData().getType()));
            exitCarTypeDetailText.setText(CarTypeDetailEnum.selectCarType(response.getData().getCarType()));
            parkTime = String.valueOf(response.getData().getParkTime());
            carType = response.getData().getType();
            plateNumber = response.getData().getExitNum();
            orderNum = response.getData().getOrderNum();
            carTypeDetail = response.getData().getCarType();
            if (ResourceUtils.INSTANCE.isNotEmpty(response.getData().getEnterTime())) {
                inTimeText.setText(response.getData().getEnterTime());
                enterTime = response.getData().getEnterTime();
            } else {
                inTimeText.setText("—");
            }
            if (ResourceUtils.INSTANCE.isNotEmpty(response.getData().getExitTime())) {
                outTimeText.setText(response.getData().getExitTime());
                exitTime = response.getData().getExitTime();
            } else {
                outTimeText.setText("—");
            }
            receivableText.setText("—");
            realText.setText("—");
            preferentialText.setText("—");
            needPayText.setText("—");
            countTimeText.setText(ResourceUtils.INSTANCE.getFormattedString(this, R.string.str_release_second,
                    response.getData().getParkTime()));
            // Glide rejects a destroyed activity, so the entry thumbnail is loaded only while this
            // one is alive. The same placeholder shows while loading and on error.
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).load(response.getData().getEnterImgUrl()).error(R.drawable.ic_base_default_no_find_car)
                        .placeholder(R.drawable.ic_base_default_no_find_car).into(enterImageView);
            }
            // Kept for the image detail screen that opens when the thumbnail is tapped.
            enterImageUrl = response.getData().getEnterImgUrl();
        }
    }

    /**
     * Display the fee information.
     */
    @Override
    public void fetchFindFree(BaseResponseModel<FindFreeResponseDTO> model) {
        hideLoading();
        // The toast appears only for a refresh the operator asked for. The flag is cleared for
        // every fee answer.
        if (refreshingMoney) {
            ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_refresh_money));
        }
        refreshingMoney = false;
        // requireNonNull throws if the response carries no data.
        receivableText.setText(String.valueOf(Objects.requireNonNull(model.getData()).getTotalPrice()));
        realText.setText(String.valueOf(model.getData().getPaidPrice()));
        preferentialText.setText(String.valueOf(model.getData().getDiscountPrice()));
        needPayText.setText(String.valueOf(model.getData().getNeedPayPrice()));
        toolsLayout.setVisibility(View.VISIBLE);
        needPayPrice = model.getData().getNeedPayPrice();
        totalPrice = model.getData().getTotalPrice();
        paidPrice = model.getData().getPaidPrice();
        discountPrice = model.getData().getDiscountPrice();
        // The amount due decides the exit action. With 5.0 due, the tools row and the pay label
        // show, so the allow button opens showPayDialog; with 0.0, the tools row hides and the
        // allow label stays.
        if (model.getData().getNeedPayPrice() > 0.0) {
            toolsLayout.setVisibility(View.VISIBLE);
            allowEntranceButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_pay_for_money));
        } else {
            toolsLayout.setVisibility(View.GONE);
            allowEntranceButton.setText(ResourceUtils.INSTANCE.getString(this, R.string.str_release_allow_out));
        }
    }

    @Override
    public void fetchPayCashSuccess(SuccessResponseDTO appApiResult) {
        // Like fetchAllowExitSuccess: restores the plate edit and reloads the exit info.
        hideLoading();
        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_brake_open));
        exitCarNumberEdit.setVisibility(View.VISIBLE);
        carNumberText.setVisibility(View.GONE);
        ExitApi.fetchExitCarInfo(parkCode, aisleCode, this);
    }

    @Override
    public void fetchSingleParkInfo(String result) {
        hideLoading();
        FetchSingleParkResponseDTO response = new Gson().fromJson(result, FetchSingleParkResponseDTO.class);
        if (response != null && response.getData() != null) {
            // Park status "1" opens the trial screen and "4" the apply screen for the selected
            // vehicle's park. Any other status goes on to the call: directly when an auth token is
            // stored, otherwise through fetchAuthUser.
            switch (Objects.requireNonNull(response.getData().getStatus())) {
                case "1":
                    ARouter.getInstance().build("/membership/membershipTrialActivity")
                            .withString(PARK_CODE, stuckVehicleList.get(selectedStuckIndex).getParkCode())
                            .withString(PARK_NAME, stuckVehicleList.get(selectedStuckIndex).getParkName()).navigation();
                    break;
                case "4":
                    ARouter.getInstance().build("/membership/memberShipApplyActivity")
                            .withString(PARK_CODE, stuckVehicleList.get(selectedStuckIndex).getParkCode())
                            .withString(PARK_NAME, stuckVehicleList.get(selectedStuckIndex).getParkName()).navigation();
                    break;
                default:
                    ParkInfoManager.Companion.getInstance().getAuthToken();
                    if (ResourceUtils.INSTANCE.isNotEmpty(ParkInfoManager.Companion.getInstance().getAuthToken())) {
                        openDetailAndPlay();
                    } else {
                        showLoadingDialog();
                        ParkEntryApi.fetchAuthUser(stuckVehicleList.get(selectedStuckIndex).getParkCode(), this);
                    }
                    break;
            }
        }
    }

    /**
     * Handle the result of obtaining the stuck vehicle count.
     */
    @Override
    public void fetchStuckVehicleCount(String result) {
        // Runs from the 30-second poll. A count of 1 or more shows the badge with the number and
        // loads the list; 0 hides the badge and leaves the list unchanged.
        FetchDeviceAlarmCountResponseDTO response = new Gson().fromJson(result, FetchDeviceAlarmCountResponseDTO.class);
        if (response != null && response.getData() != null) {
            if (response.getData().getCount() >= 1) {
                stuckNumLayout.setVisibility(View.VISIBLE);
                stuckNumText.setText(String.valueOf(response.getData().getCount()));
                MonitorApi.fetchStuckVehicleList2(this);
            } else {
                stuckNumLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void fetchStuckVehicleList(String result) {
        // Replaces the list contents. An empty data list leaves the list empty; a null response
        // leaves it unchanged.
        FetchStuckVehicleResponseDTO response = new Gson().fromJson(result, FetchStuckVehicleResponseDTO.class);
        if (response != null && response.getData() != null) {
            if (stuckVehicleList.size() > 0) {
                stuckVehicleList.clear();
            }
            if (response.getData().size() > 0) {
                stuckVehicleList.addAll(response.getData());
            }
        }
    }

    /**
     * Get the video URL.
     */
    @Override
    public void fetchVideoUrl(String result) {
        // Picks the first supported source: Ys (type 1) fills both video frames, H5 (type 2) only
        // the frame for the requested orientation, and otherwise type 3 resolves a play address
        // from deviceSn. videoType is static, so a newly launched copy of this screen keeps the
        // previous value until this runs.
        FetchVideoUrlResponseDTO response = new Gson().fromJson(result, FetchVideoUrlResponseDTO.class);
        videoUrlResponse = response;
        if (response != null && response.getData() != null) {
            if (videoUrlResponse.getData().getIsSupportYsLive() == 1) {
                videoType = 1;
                landscapeLoadingLayout.setVisibility(View.GONE);
                // Removes HTML escaping from the query, so "a=1&amp;b=2" becomes "a=1&b=2".
                videoUrl = videoUrlResponse.getData().getYsPlayUrl().contains("amp;")
                        ? videoUrlResponse.getData().getYsPlayUrl().replace("amp;", "") : videoUrlResponse.getData().getYsPlayUrl();
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_URL, videoUrl);
                // The same bundle goes into a new H5VideoFragment in each frame, so a player stays
                // visible after rotation.
                replaceFragment(getSupportFragmentManager(), R.id.frame_landscape_video_layout, new H5VideoFragment(),
                        VideoFragment.videoFragmentKey, bundle);
                replaceFragment(getSupportFragmentManager(), R.id.frame_orientation_video_layout, new H5VideoFragment(),
                        VideoFragment.videoFragmentKey, bundle);
            } else if (videoUrlResponse.getData().getIsSupportH5Live() == 1) {
                videoType = 2;
                landscapeLoadingLayout.setVisibility(View.GONE);
                videoUrl = videoUrlResponse.getData().getH5PlayUrl();
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_URL, videoUrl);
                // Only the frame for the current orientation gets a player. Rotating with the
                // full-screen button requests the WebSocket address again to fill the other frame.
                replaceFragment(getSupportFragmentManager(), getRequestedOrientation() == 0
                        ? R.id.frame_landscape_video_layout : R.id.frame_orientation_video_layout,
                        new H5VideoFragment(), VideoFragment.videoFragmentKey, bundle);
            } else {
                videoType = 3;
                if (deviceSn != null && ResourceUtils.INSTANCE.isNotEmpty(deviceSn)) {
                    // A non-empty address goes into resolvedPlayUrl for the device login. An empty
                    // one shows the error overlays and resets connectRetryCount to 0.
                    MonitorApi.fetchDeviceId(deviceSn, url -> {
                        if (ResourceUtils.INSTANCE.isNotEmpty(url)) {
                            resolvedPlayUrl = url;
                            resetVideoPlayer();
                        } else {
                            loadingErrorLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            landscapeErrorLayout.setVisibility(View.VISIBLE);
                            landscapeLoadingLayout.setVisibility(View.GONE);
                            connectRetryCount = 0;
                        }
                    });
                } else {
                    // Without a serial number there is nothing to resolve, so only the error
                    // overlays are shown.
                    loadingLayout.setVisibility(View.GONE);
                    loadingErrorLayout.setVisibility(View.VISIBLE);
                    landscapeErrorLayout.setVisibility(View.VISIBLE);
                    landscapeLoadingLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void fetchVoiceCallSuccess(SuccessResponseDTO response) {
        hideLoading();
        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_play_tts_success));
    }

    /**
     * Handle the result of getting the H5 video stream.
     */
    @Override
    public void fetchWSVideoUrl(String result) {
        FetchH5VideoUrlResponseDTO response = new Gson().fromJson(result, FetchH5VideoUrlResponseDTO.class);
        // Ignores the answer unless the stored response supports H5 and H5 is still the selected
        // source; any pending floating request is cleared. This getData() call needs fetchVideoUrl
        // to have stored a response with data.
        if (videoUrlResponse.getData().getIsSupportH5Live() != 1 || videoType != 2) {
            pendingH5Open = false;
            return;
        }
        if (response != null && response.getData() != null && response.getData().getH5PlayUrl() != null) {
            // Floating-window request: the WebSocket address becomes videoUrl, and the permission
            // check starts the service with it.
            if (pendingH5Open) {
                videoUrl = response.getData().getH5PlayUrl();
                checkOverlayPermission();
                pendingH5Open = false;
            } else {
                // Otherwise the player is refreshed in place. All overlays are hidden, then the
                // landscape loading layout is shown again when landscape is requested.
                loadingLayout.setVisibility(View.GONE);
                landscapeLoadingLayout.setVisibility(View.GONE);
                landscapeErrorLayout.setVisibility(View.GONE);
                loadingErrorLayout.setVisibility(View.GONE);
                landscapeLoadingLayout.setVisibility(getRequestedOrientation() == 0 ? View.VISIBLE : View.GONE);
                videoUrl = response.getData().getH5PlayUrl();
                Bundle bundle = new Bundle();
                bundle.putString(VIDEO_URL, videoUrl);
                replaceFragment(getSupportFragmentManager(), getRequestedOrientation() == 0
                        ? R.id.frame_landscape_video_layout : R.id.frame_orientation_video_layout,
                        new H5VideoFragment(), VideoFragment.videoFragmentKey, bundle);
            }
        } else if (pendingH5Open) {
            // No address while a floating request waits: the wait message is shown and the request
            // is dropped.
            ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_please_wait_open_draw));
            pendingH5Open = false;
        } else {
            // No address during normal playback shows the play error.
            ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_video_play_error));
        }
    }

    /**
     * Activity result callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the overlay settings page opened by checkOverlayPermission. The
        // permission is checked after a 1000 ms delay, and the floating window starts only if it
        // was granted.
        if (requestCode == 100) {
            messageHandler.postDelayed(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_authorization_failure));
                    } else {
                        startFloatingWindow();
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first. After it, a call that may still be running
        // moves to the floating window; otherwise finish is called.
        super.onBackPressed();
        if (supportCall) {
            if (!ParkInfoManager.Companion.getInstance().getCallEventType().equals("EVENT_TYPE_HANG_UP")) {
                startFloatingWindow();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Screen rotation callback.
     */
    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns on full screen and shows the horizontal layout. Portrait forces
        // non-full-screen, calls setStatusBarTextColor(true) and shows the vertical layout. Any
        // other orientation changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            horizontalLayout.setVisibility(View.VISIBLE);
            verticalLayout.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            setStatusBarTextColor(true);
            horizontalLayout.setVisibility(View.GONE);
            verticalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stuck-vehicle poll started in initView, so no count request outlives the
        // screen.
        PollingUtils polling = PollingUtils.Companion.getInstance();
        polling.stopPolling();
        // Sends itself an event with an empty type, which matches no case and changes nothing,
        // then unregisters from EventBus.
        onEvent(new EventFetchAisleIDAndRefreshView("", ""));
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEventData eventData) {
        // Call-state events; requireNonNull throws for a null type. Each case sets all six call
        // views (hang-up, hands-free and call time in both layouts) together, so the two
        // orientations agree.
        switch (Objects.requireNonNull(eventData.getType())) {
            case "EVENT_TYPE_TO_CALL":
                landscapeCallTimeText.setText("");
                callTimeText.setText("");
                landscapeHangUpButton.setVisibility(View.VISIBLE);
                landscapeHandFreeButton.setVisibility(View.VISIBLE);
                landscapeCallTimeText.setVisibility(View.VISIBLE);
                handFreeButton.setVisibility(View.VISIBLE);
                callTimeText.setVisibility(View.VISIBLE);
                hangUpButton.setVisibility(View.VISIBLE);
                break;
            case "EVENT_TYPE_ANSWER_CALL":
                landscapeHangUpButton.setVisibility(View.VISIBLE);
                landscapeHandFreeButton.setVisibility(View.VISIBLE);
                landscapeCallTimeText.setVisibility(View.VISIBLE);
                handFreeButton.setVisibility(View.VISIBLE);
                callTimeText.setVisibility(View.VISIBLE);
                hangUpButton.setVisibility(View.VISIBLE);
                landscapeCallTimeText.setText("");
                callTimeText.setText("");
                break;
            case "EVENT_TYPE_HANG_UP":
                // A hang-up also ends the SDK call before hiding the controls.
                SdkManager.getInstance().terminateCall();
                landscapeHangUpButton.setVisibility(View.GONE);
                landscapeHandFreeButton.setVisibility(View.GONE);
                landscapeCallTimeText.setVisibility(View.GONE);
                handFreeButton.setVisibility(View.GONE);
                callTimeText.setVisibility(View.GONE);
                hangUpButton.setVisibility(View.GONE);
                landscapeCallTimeText.setText("");
                callTimeText.setText("");
                ToastUtils.INSTANCE.showToast(this, "通话已挂断");
                break;
            case "CAMERA_NO_CLIENT":
                landscapeCallTimeText.setText("");
                callTimeText.setText("");
                // A camera without a client keeps the controls visible only if the stored call
                // event is not a hang-up.
                if (ResourceUtils.INSTANCE.isNotEmpty(ParkInfoManager.Companion.getInstance().getCallEventType())
                        && ParkInfoManager.Companion.getInstance().getCallEventType().equals("EVENT_TYPE_HANG_UP")) {
                    landscapeHangUpButton.setVisibility(View.GONE);
                    landscapeHandFreeButton.setVisibility(View.GONE);
                    landscapeCallTimeText.setVisibility(View.GONE);
                    handFreeButton.setVisibility(View.GONE);
                    callTimeText.setVisibility(View.GONE);
                    hangUpButton.setVisibility(View.GONE);
                } else {
                    landscapeHangUpButton.setVisibility(View.VISIBLE);
                    landscapeHandFreeButton.setVisibility(View.VISIBLE);
                    landscapeCallTimeText.setVisibility(View.VISIBLE);
                    handFreeButton.setVisibility(View.VISIBLE);
                    callTimeText.setVisibility(View.VISIBLE);
                    hangUpButton.setVisibility(View.VISIBLE);
                }
                break;
            case "EVENT_TYPE_TO_CALL_ERROR":
                landscapeHangUpButton.setVisibility(View.GONE);
                landscapeHandFreeButton.setVisibility(View.GONE);
                landscapeCallTimeText.setVisibility(View.GONE);
                handFreeButton.setVisibility(View.GONE);
                callTimeText.setVisibility(View.GONE);
                hangUpButton.setVisibility(View.GONE);
                ToastUtils.INSTANCE.showToast(this, "呼叫失败，对方暂无法接听");
                break;
            default:
                // Any other type is shown as the call time text
                if (ResourceUtils.INSTANCE.isNotEmpty(ParkInfoManager.Companion.getInstance().getCallEventType())
                        && ParkInfoManager.Companion.getInstance().getCallEventType().equals("EVENT_TYPE_HANG_UP")) {
                    landscapeHangUpButton.setVisibility(View.GONE);
                    landscapeHandFreeButton.setVisibility(View.GONE);
                    landscapeCallTimeText.setVisibility(View.GONE);
                    handFreeButton.setVisibility(View.GONE);
                    callTimeText.setVisibility(View.GONE);
                    hangUpButton.setVisibility(View.GONE);
                } else {
                    landscapeHangUpButton.setVisibility(View.VISIBLE);
                    landscapeHandFreeButton.setVisibility(View.VISIBLE);
                    landscapeCallTimeText.setVisibility(View.VISIBLE);
                    handFreeButton.setVisibility(View.VISIBLE);
                    callTimeText.setVisibility(View.VISIBLE);
                    hangUpButton.setVisibility(View.VISIBLE);
                }
                // The event type string itself becomes the call time text.
                landscapeCallTimeText.setText(eventData.getType());
                callTimeText.setText(eventData.getType());
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance rereads the extras and rebuilds the views and requests for the new
        // passageway.
        parseIntent(intent);
        initViews();
    }

    /**
     * Confirms and releases the vehicle at the entrance.
     */
    private void showAllowEntryDialog() {
        // Entry confirm. A non-special vehicle sends an empty specialCarCode; a special one sends
        // carType 3 with the picked code. Success arrives in fetchEnterAllowSuccess.
        plateNumber = carNumberEdit.getText().toString();
        new RemindPopUpWindow(this, titleBar).initView().setFocusable(true)
                .setContentMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_release_sure_in)).showSingleBtn(false).setDefaultLeftClick()
                .setRightOnClickListener(() -> {
            // Both codes must be present; the loading dialog is shown before the radio check.
            if (parkCode != null && ResourceUtils.INSTANCE.isNotEmpty(parkCode) && ResourceUtils.INSTANCE.isNotEmpty(aisleCode)) {
                showLoadingDialog();
                if (noRadio.isChecked()) {
                    specialCarCode = "";
                } else {
                    carType = 3;
                }
                ParkEntryApi.allowEnter(parkCode, aisleCode, plateNumber, carType, carTypeDetail, specialCarCode, orderNum, this);
                ReportManager.INSTANCE.saveReportData(ClickReportEnum.Companion.buildData("CLICK_STUCK_VEHICLE_ALLOW_ENTRY",
                        String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
            }
        }).show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        bindListeners();
    }

    @Override
    public void initView() {
        initViews();
        // Starts the stuck-vehicle count poll every 30000 ms; onDestroy stops it.
        PollingUtils.Companion.getInstance().startPolling(() -> MonitorApi.fetchStuckVehicleCount2(this), 30000L);
    }

    @Override
    public void initData() {
        // Registers for EventBus and reads the extras. initViews uses parkName, aisleName,
        // aisleType and the codes set here, so parseIntent must run before it.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        parseIntent(getIntent());
    }

    @Override
    public void reportPage() {
        ReportManager.INSTANCE.saveReportData(SelectPageReportEnum.Companion.create("SELECT_STUCK_VEHICLE_MANAGER_PAGE",
                String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stuck_vehicle_manager;
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onWidgetClick(@NotNull View view) {
        // Portrait snapshot. Not offered for the Ys source; otherwise the title and scroll content
        // are saved, with the button row added when it is visible.
        if (view.getId() == R.id.iv_take_photo) {
            if (videoType == 1) {
                ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_is_not_support));
            } else if (compileButtonLayout.getVisibility() == View.VISIBLE) {
                ScreenshotSaver.saveComposedImage(this, titleBar, scrollView, compileButtonLayout,
                        bitmap -> ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_save_image)));
            } else {
                ScreenshotSaver.saveTitleAndScroll(this, titleBar, scrollView,
                        bitmap -> ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_save_image)));
            }
        }
        // Entry capture. The current picture is requested only when both codes are present, and
        // catchingPicture is set so the next info response keeps the capture. The click is
        // reported in every case.
        if (view.getId() == R.id.btn_take_catch) {
            if (parkCode != null && ResourceUtils.INSTANCE.isNotEmpty(parkCode)) {
                if (aisleCode != null && ResourceUtils.INSTANCE.isNotEmpty(aisleCode)) {
                    showLoadingDialog();
                    ParkEntryApi.fetchCurrentEnterInfo(parkCode, aisleCode, this);
                    catchingPicture = true;
                }
            }
            ReportManager.INSTANCE.saveReportData(ClickReportEnum.Companion.buildData("CLICK_STUCK_VEHICLE_CATCH_PICTURE",
                    String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
        }
        // The picked wheel text is shown and turned back into carTypeDetail.
        if (view.getId() == R.id.tv_car_type_detail) {
            new PickerViewPopUpWindow(this, titleBar).build().setFocusable(false)
                    .setTitleMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_release_car_type)).setWheelEntries(carTypeOptions)
                    .setOnConfirmClickListener(item -> {
                carTypeDetailText.setText(item);
                carTypeDetail = CarTypeDetailEnum.selectCarIdByType(item);
            }).show();
        }
        // The radio pair is handled by hand: each click sets both buttons and shows or hides the
        // special-type row.
        if (view.getId() == R.id.rb_yes) {
            yesRadio.setChecked(true);
            noRadio.setChecked(false);
            specialTypeLayout.setVisibility(View.VISIBLE);
        }
        if (view.getId() == R.id.rb_no) {
            yesRadio.setChecked(false);
            noRadio.setChecked(true);
            specialTypeLayout.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.rel_special_type) {
            new PickerViewPopUpWindow(this, titleBar).build().setFocusable(false)
                    .setTitleMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_release_select_special_car_type))
                    .setWheelEntries(specialCarTypeOptions).setOnConfirmClickListener(item -> {
                specialTypeText.setText(item);
                specialCarCode = String.valueOf(CarSpecialTypeEnum.checkCodeByName(item));
            }).show();
        }
        // Open brake needs both codes and loaded brake reasons. The dialog gets "1" or "2"
        // according to aisleType, plus the current plate and order number.
        if (view.getId() == R.id.btn_cut_off) {
            if (parkCode != null && ResourceUtils.INSTANCE.isNotEmpty(parkCode)) {
                if (aisleCode != null && ResourceUtils.INSTANCE.isNotEmpty(aisleCode) && brakeReasonNames.size() > 0) {
                    if (aisleType.equals("1")) {
                        OpenBrakeDialog.Companion.newInstance("1", brakeReasonNames, brakeReasonMap, parkCode, aisleCode, plateNumber, orderNum, "")
                                .show(getSupportFragmentManager(), "OpenBrakeFragmentDialog");
                    } else {
                        OpenBrakeDialog.Companion.newInstance("2", brakeReasonNames, brakeReasonMap, parkCode, aisleCode, plateNumber, orderNum, "")
                                .show(getSupportFragmentManager(), "OpenBrakeFragmentDialog");
                    }
                }
            }
        }
        // Entry release needs a plate and, for a special vehicle, a picked type (the text must
        // differ from the placeholder). Exit release checks the same things, then opens the pay
        // dialog when needPayPrice is above 0.0 and the release dialog otherwise.
        if (view.getId() == R.id.btn_allow_entrance) {
            if (aisleType.equals("1")) {
                if (!ResourceUtils.INSTANCE.isNotEmpty(carNumberEdit.getText().toString())) {
                    ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_input_car_num));
                } else if (yesRadio.isChecked()) {
                    if (specialTypeText.getText().toString()
                            .equals(ResourceUtils.INSTANCE.getString(this, R.string.str_release_select_special_car))) {
                        ToastUtils.INSTANCE.showToast(this,
                                ResourceUtils.INSTANCE.getString(this, R.string.str_release_select_special_car));
                    } else {
                        showAllowEntryDialog();
                    }
                } else {
                    showAllowEntryDialog();
                }
            } else if (!ResourceUtils.INSTANCE.isNotEmpty(exitCarNumberEdit.getText().toString())) {
                ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_input_car_num));
            } else if (yesExitRadio.isChecked()) {
                if (exitSpecialTypeText.getText().toString()
                        .equals(ResourceUtils.INSTANCE.getString(this, R.string.str_release_select_special_car))) {
                    ToastUtils.INSTANCE.showToast(this,
                            ResourceUtils.INSTANCE.getString(this, R.string.str_release_select_special_car));
                } else if (needPayPrice > 0.0) {
                    showPayDialog();
                } else {
                    showAllowExitDialog();
                }
            } else if (needPayPrice > 0.0) {
                showPayDialog();
            } else {
                showAllowExitDialog();
            }
        }
        // The floating window opens only when the address fits the source: type 3 with the fixed
        // rtsp prefix, or type 1 with https. Type 2 with https first fetches the WebSocket address
        // and fetchWSVideoUrl continues. Anything else shows the wait message.
        if (view.getId() == R.id.iv_floating || view.getId() == R.id.iv_landscape_open_floating) {
            if (videoUrl != null && ResourceUtils.INSTANCE.isNotEmpty(videoUrl)) {
                if (videoType == 3 && videoUrl.contains("rtsp://1:11@")) {
                    checkOverlayPermission();
                } else if (videoType == 1 && videoUrl.contains("https")) {
                    checkOverlayPermission();
                } else if (videoType == 2 && videoUrl.contains("https")) {
                    pendingH5Open = true;
                    MonitorApi.fetchWsVideoUrl(deviceSn, this);
                } else {
                    ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_please_wait_open_draw));
                }
            } else {
                ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_please_wait_open_draw));
            }
        }
        if (view.getId() == R.id.iv_full_screen
                || view.getId() == R.id.iv_landscape_open_full_screen) {
            // Switches between requested orientation 0 (landscape) and 1 (portrait). For H5, the
            // address is fetched again so fetchWSVideoUrl puts the player in the frame for the new
            // orientation.
            if (getRequestedOrientation() == 0) {
                setRequestedOrientation(1);
            } else {
                setRequestedOrientation(0);
            }
            if (videoType == 2 && videoUrlResponse != null && videoUrlResponse.getData().getIsSupportH5Live() == 1) {
                MonitorApi.fetchWsVideoUrl(deviceSn, this);
            }
        }
        if (view.getId() == R.id.tv_matching_car_number) {
            // Opens the matching screen with the park code and the current plate. A chosen match
            // comes back as EventMatchingCarNumberData.
            ARouter.getInstance().build("/aisle/matchingCarNumberActivity").withString(FETCH_MATCHING_CAR_NUMBER, parkCode)
                    .withString("FETCH_MATCHING_CAR_NUMBER_PLATE", plateNumber).navigation();
            ReportManager.INSTANCE.saveReportData(ClickReportEnum.Companion.buildData("CLICK_STUCK_VEHICLE_MATCH_PLATE",
                    String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
        }
        // Exit capture. Restores the plate edit, requests the current picture if aisleCode is set,
        // and sets catchingPicture even when no request is sent.
        if (view.getId() == R.id.btn_take_catch_exit) {
            exitCarNumberEdit.setVisibility(View.VISIBLE);
            carNumberText.setVisibility(View.GONE);
            if (aisleCode != null && !TextUtils.isEmpty(aisleCode)) {
                showLoadingDialog();
                ExitApi.fetchCurrentExitInfo(parkCode, aisleCode, this);
            }
            catchingPicture = true;
            ReportManager.INSTANCE.saveReportData(ClickReportEnum.Companion.buildData("CLICK_STUCK_VEHICLE_CATCH_PICTURE",
                    String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
        }
        if (view.getId() == R.id.rb_yes_exit) {
            yesExitRadio.setChecked(true);
            noExitRadio.setChecked(false);
            exitSpecialTypeLayout.setVisibility(View.VISIBLE);
        }
        if (view.getId() == R.id.rb_no_exit) {
            yesExitRadio.setChecked(false);
            noExitRadio.setChecked(true);
            exitSpecialTypeLayout.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.rel_special_type_exit) {
            new PickerViewPopUpWindow(this, titleBar).build().setFocusable(false)
                    .setTitleMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_release_select_special_car_type))
                    .setWheelEntries(specialCarTypeOptions).setOnConfirmClickListener(item -> {
                exitSpecialTypeText.setText(item);
                specialCarCode = String.valueOf(CarSpecialTypeEnum.checkCodeByName(item));
            }).show();
        }
        // Voice prompt after confirmation. parkTime is parsed as a long, so it must already hold
        // digits from a vehicle response. Success shows a toast in fetchVoiceCallSuccess.
        if (view.getId() == R.id.tv_play_tts) {
            new RemindPopUpWindow(this, titleBar).initView().setFocusable(true)
                    .setContentMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_release_sure_play_tts)).showSingleBtn(false).setDefaultLeftClick()
                    .setRightOnClickListener(() -> {
                showLoadingDialog();
                ExitApi.requestVoiceCall(parkCode, aisleCode, plateNumber, Long.valueOf(parkTime), String.valueOf(needPayPrice), orderNum, this);
                ReportManager.INSTANCE.saveReportData(ClickReportEnum.Companion.buildData("CLICK_STUCK_VEHICLE_PLAY_TTS",
                        String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
            }).show();
        }
        if (view.getId() == R.id.tv_refresh_money) {
            // The flag makes fetchFindFree show a toast when the answer arrives. The fee is
            // calculated up to the current time.
            refreshingMoney = true;
            showLoadingDialog();
            ExitApi.fetchFindFree2(parkCode, aisleCode, plateNumber, enterTime, DateUtils.INSTANCE.getCurrentDateTime(), orderNum,
                    carTypeDetail, this);
            ReportManager.INSTANCE.saveReportData(ClickReportEnum.Companion.buildData("CLICK_STUCK_VEHICLE_REFRESH_FREE",
                    String.valueOf(ParkInfoManager.Companion.getInstance().getUserId())));
        }
        if (view.getId() == R.id.tv_car_type_detail_exit) {
            new PickerViewPopUpWindow(this, titleBar).build().setFocusable(false)
                    .setTitleMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_release_car_type)).setWheelEntries(carTypeOptions)
                    .setOnConfirmClickListener(item -> {
                exitCarTypeDetailText.setText(item);
                carTypeDetail = CarTypeDetailEnum.selectCarIdByType(item);
            }).show();
        }
        if (view.getId() == R.id.iv_enter) {
            // Wraps the stored entry photo in a fresh one-element list for the detail screen.
            // Nothing opens without a URL.
            if (enterImageList.size() > 0) {
                enterImageList.clear();
            }
            if (enterImageUrl != null && ResourceUtils.INSTANCE.isNotEmpty(enterImageUrl)) {
                enterImageList.add(enterImageUrl);
                ARouter.getInstance().build("/aisle/imageDetailActivity").withSerializable("IMAGE_LIST", (Serializable) enterImageList)
                        .navigation();
            }
        }
        if (view.getId() == R.id.iv_cut_source) {
            new PickerViewPopUpWindow(this, titleBar).build().setFocusable(true)
                    .setTitleMsg(ResourceUtils.INSTANCE.getString(this, R.string.str_cut_source)).setWheelEntries(cameraSourceOptions)
                    .setOnConfirmClickListener(item -> {
                // The see-camera choice plays Ys in both frames, but only if the stored response
                // supports it. The channel choice uses H5 when supported and otherwise the device
                // path through resetVideoPlayer.
                if (item.equals(ResourceUtils.INSTANCE.getString(this, R.string.str_see_camera))) {
                    videoType = 1;
                    FetchVideoUrlResponseDTO response = videoUrlResponse;
                    if (response != null && response.getData() != null) {
                        if (videoUrlResponse.getData().getIsSupportYsLive() == 1) {
                            loadingLayout.setVisibility(View.GONE);
                            landscapeLoadingLayout.setVisibility(View.GONE);
                            landscapeErrorLayout.setVisibility(View.GONE);
                            loadingErrorLayout.setVisibility(View.GONE);
                            videoUrl = videoUrlResponse.getData().getYsPlayUrl();
                            Bundle bundle = new Bundle();
                            bundle.putString(VIDEO_URL, videoUrl);
                            replaceFragment(getSupportFragmentManager(), R.id.frame_orientation_video_layout,
                                    new H5VideoFragment(), VideoFragment.videoFragmentKey, bundle);
                            replaceFragment(getSupportFragmentManager(), R.id.frame_landscape_video_layout,
                                    new H5VideoFragment(), VideoFragment.videoFragmentKey, bundle);
                        } else {
                            ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_device_no_support));
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_device_no_support));
                    }
                } else if (item.equals(ResourceUtils.INSTANCE.getString(this, R.string.str_channel_camera))) {
                    FetchVideoUrlResponseDTO response = videoUrlResponse;
                    if (response != null && response.getData() != null) {
                        if (videoUrlResponse.getData().getIsSupportH5Live() == 1) {
                            videoType = 2;
                            MonitorApi.fetchWsVideoUrl(deviceSn, this);
                        } else {
                            videoType = 3;
                            loadingLayout.setVisibility(View.VISIBLE);
                            landscapeLoadingLayout.setVisibility(View.VISIBLE);
                            landscapeErrorLayout.setVisibility(View.VISIBLE);
                            loadingErrorLayout.setVisibility(View.VISIBLE);
                            resetVideoPlayer();
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_device_no_support));
                    }
                }
            }).show();
        }
        if (view.getId() == R.id.tv_click_reset) {
            // Retry: shows loading in place of the portrait error and restarts the player. The
            // landscape retry does the same for its own layouts.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingErrorLayout.setVisibility(View.GONE);
            resetVideoPlayer();
        }
        if (view.getId() == R.id.iv_landscape_back) {
            // Same rule as the back arrow: a call that may still be running moves to the floating
            // window.
            if (supportCall && !ParkInfoManager.Companion.getInstance().getCallEventType().equals("EVENT_TYPE_HANG_UP")) {
                startFloatingWindow();
            } else {
                finish();
            }
        }
        if (view.getId() == R.id.tv_landscape_click_reset) {
            landscapeLoadingLayout.setVisibility(View.VISIBLE);
            landscapeErrorLayout.setVisibility(View.GONE);
            resetVideoPlayer();
        }
        if (view.getId() == R.id.iv_landscape_take_photo) {
            // Landscape snapshot by source. Ys is not supported. H5 saves the web view with the
            // title, or the whole root if there is no web view. Other sources save the video
            // texture with the title, or the root.
            FetchVideoUrlResponseDTO response = videoUrlResponse;
            if (response != null && response.getData() != null) {
                int type = videoType;
                if (type == 1) {
                    ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_is_not_support));
                } else if (type == 2 && videoUrlResponse.getData().getIsSupportH5Live() == 1) {
                    WebView webView = H5VideoFragment.webView;
                    if (webView != null) {
                        ScreenshotSaver.saveWebPage(this, titleLayout, webView,
                                bitmap -> ToastUtils.INSTANCE.showToast(this,
                                ResourceUtils.INSTANCE.getString(this, R.string.str_save_image)));
                    } else {
                        ScreenshotSaver.saveView(this, rootLayout,
                                bitmap -> ToastUtils.INSTANCE.showToast(this,
                                ResourceUtils.INSTANCE.getString(this, R.string.str_save_image)));
                    }
                } else {
                    TextureView textureView = VideoFragment.textureView;
                    if (textureView != null) {
                        ScreenshotSaver.saveTextureAndView(this, textureView, titleLayout,
                                bitmap -> ToastUtils.INSTANCE.showToast(this,
                                ResourceUtils.INSTANCE.getString(this, R.string.str_save_image)));
                    } else {
                        ScreenshotSaver.saveView(this, rootLayout,
                                bitmap -> ToastUtils.INSTANCE.showToast(this,
                                ResourceUtils.INSTANCE.getString(this, R.string.str_save_image)));
                    }
                }
            }
        }
        if (view.getId() == R.id.iv_landscape_cut_source) {
            FetchVideoUrlResponseDTO response = videoUrlResponse;
            if (response != null && response.getData() != null) {
                new CutVideoSourcePopUpWindow(this, rootLayout).builder().setSelectVideoType(videoType)
                        .setOnVideoSourceClickListener(new CutVideoSourcePopUpWindow.VideoSourceClickListener() {
                    @Override
                    public void onMonitoringSelected() {
                        // Monitoring choice: H5 when supported. Otherwise device playback, which
                        // uses the existing videoUrl in a VideoFragment for the current
                        // orientation, or a fresh address from deviceSn, or ErrorVideoFragment in
                        // both frames when no serial number is set.
                        if (videoUrlResponse.getData().getIsSupportH5Live() == 1) {
                            videoType = 2;
                            MonitorApi.fetchWsVideoUrl(deviceSn, StuckVehicleManagerActivity.this);
                        } else {
                            videoType = 3;
                            loadingLayout.setVisibility(View.VISIBLE);
                            landscapeLoadingLayout.setVisibility(View.VISIBLE);
                            landscapeErrorLayout.setVisibility(View.VISIBLE);
                            loadingErrorLayout.setVisibility(View.VISIBLE);
                            if (deviceSn != null && ResourceUtils.INSTANCE.isNotEmpty(deviceSn)) {
                                if (videoUrl != null && ResourceUtils.INSTANCE.isNotEmpty(videoUrl)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(VIDEO_URL, videoUrl);
                                    replaceFragment(getSupportFragmentManager(), getRequestedOrientation() == 0
                                            ? R.id.frame_landscape_video_layout
                                            : R.id.frame_orientation_video_layout, new VideoFragment(),
                                            VideoFragment.videoFragmentKey, bundle);
                                } else {
                                    MonitorApi.fetchDeviceId(deviceSn, url -> {
                                        if (ResourceUtils.INSTANCE.isNotEmpty(url)) {
                                            resolvedPlayUrl = url;
                                            resetVideoPlayer();
                                        } else {
                                            loadingErrorLayout.setVisibility(View.VISIBLE);
                                            loadingLayout.setVisibility(View.GONE);
                                            landscapeErrorLayout.setVisibility(View.VISIBLE);
                                            landscapeLoadingLayout.setVisibility(View.GONE);
                                            connectRetryCount = 0;
                                            replaceFragment(getSupportFragmentManager(),
                                                    R.id.frame_landscape_video_layout,
                                                    new ErrorVideoFragment(), VideoFragment.videoFragmentKey, null);
                                            replaceFragment(getSupportFragmentManager(),
                                                    R.id.frame_orientation_video_layout,
                                                    new ErrorVideoFragment(), VideoFragment.videoFragmentKey, null);
                                        }
                                    });
                                }
                            } else {
                                loadingLayout.setVisibility(View.GONE);
                                loadingErrorLayout.setVisibility(View.VISIBLE);
                                landscapeErrorLayout.setVisibility(View.VISIBLE);
                                landscapeLoadingLayout.setVisibility(View.GONE);
                                replaceFragment(getSupportFragmentManager(), R.id.frame_landscape_video_layout,
                                        new ErrorVideoFragment(), VideoFragment.videoFragmentKey, null);
                                replaceFragment(getSupportFragmentManager(), R.id.frame_orientation_video_layout,
                                        new ErrorVideoFragment(), VideoFragment.videoFragmentKey, null);
                            }
                        }
                    }

                    @Override
                    public void onIdentificationCameraSelected() {
                        // Identification camera: Ys only, played in both frames, with the
                        // landscape loading layout shown again in landscape.
                        if (videoUrlResponse.getData().getIsSupportYsLive() == 1) {
                            videoType = 1;
                            loadingLayout.setVisibility(View.GONE);
                            landscapeLoadingLayout.setVisibility(View.GONE);
                            landscapeErrorLayout.setVisibility(View.GONE);
                            loadingErrorLayout.setVisibility(View.GONE);
                            landscapeLoadingLayout.setVisibility(getRequestedOrientation() == 0 ? View.VISIBLE : View.GONE);
                            videoUrl = videoUrlResponse.getData().getYsPlayUrl();
                            Bundle bundle = new Bundle();
                            bundle.putString(VIDEO_URL, videoUrl);
                            replaceFragment(getSupportFragmentManager(), R.id.frame_landscape_video_layout,
                                    new H5VideoFragment(), VideoFragment.videoFragmentKey, bundle);
                            replaceFragment(getSupportFragmentManager(), R.id.frame_orientation_video_layout,
                                    new H5VideoFragment(), VideoFragment.videoFragmentKey, bundle);
                        } else {
                            StuckVehicleManagerActivity activity = StuckVehicleManagerActivity.this;
                            ToastUtils.INSTANCE.showToast(activity,
                                    ResourceUtils.INSTANCE.getString(activity, R.string.str_device_no_support));
                        }
                    }
                }).show();
            } else {
                ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_device_no_support));
            }
        }
        if (view.getId() == R.id.iv_landscape_hang_up || view.getId() == R.id.iv_hang_up) {
            // Either hang-up button ends the SDK call.
            SdkManager.getInstance().terminateCall();
        }
        if (view.getId() == R.id.iv_hand_free || view.getId() == R.id.iv_landscape_hand_free) {
            // The icon is chosen from the speaker state read before toggleSpeaker flips it: on
            // gives the close icon, off gives the open icon.
            if (SdkManager.getInstance().isSpeakerEnabled()) {
                landscapeHandFreeButton.setImageResource(R.drawable.ic_close_hand_free_selector);
                handFreeButton.setImageResource(R.drawable.ic_close_hand_free_selector);
            } else {
                landscapeHandFreeButton.setImageResource(R.drawable.ic_open_hand_free_selector);
                handFreeButton.setImageResource(R.drawable.ic_open_hand_free_selector);
            }
            SdkManager.getInstance().toggleSpeaker();
        }
        if (view.getId() == R.id.lin_stuck_num) {
            // An item click stores the position and requests that vehicle's park info.
            // fetchSingleParkInfo then decides between the membership screens and the call.
            new StuckListPopUpWindow(this, rootLayout).builder().setEntry(stuckVehicleList).setItemClickListener(position -> {
                selectedStuckIndex = position;
                showLoadingDialog();
                ParkEntryApi.fetchSingleParkInfo(stuckVehicleList.get(position).getParkCode(), this);
            }).show();
        }
    }

    /**
     * Shows the error of a car detail request.
     */
    private void handleCarDetailError(String result) {
        hideLoading();
        // Codes 3003 and 3005 replace the form with ExceptionFragment and hide the button row. 401
        // shows the message and, on OK, resets the app state and opens login. Any other code is
        // shown as a toast.
        ErrorDataResponseDTO response = new Gson().fromJson(result, ErrorDataResponseDTO.class);
        switch (response.getCode()) {
            case "3003":
            case "3005": {
                if (aisleType.equals("1")) {
                    enterRootLayout.setVisibility(View.GONE);
                } else {
                    exitRootLayout.setVisibility(View.GONE);
                }
                compileFrame.setVisibility(View.VISIBLE);
                compileButtonLayout.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_IN_CAMERA_NO_CLIENT");
                replaceFragment(getSupportFragmentManager(), R.id.frame_compile_layout, new ExceptionFragment(),
                        "FRAGMENT_EXCEPTION", bundle);
                break;
            }
            case "401":
                new RemindPopUpWindow(this, titleBar).initView().setContentMsg(response.getMsg()).setFocusable(false).showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.INSTANCE.getString(this, R.string.str_base_ok))
                        .setSingleOnClickListener(() -> {
                    AppCleaner.INSTANCE.resetAll();
                    ARouter.getInstance().build("/login/loginActivity").navigation();
                }).show();
                break;
            default:
                ToastUtils.INSTANCE.showToast(this, response.getMsg());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(EventFetchAisleIDAndRefreshView event) {
        // Keyboard events go to the input helper of the active form. The static inputHelper may be
        // null, so it is checked first.
        switch (event.getType()) {
            case "EVENT_CLOSE_KEYBOARD":
                if (aisleType.equals("1")) {
                    KeyboardDoneUtil keyboard = ParkEntryApi.inputHelper;
                    if (keyboard != null) {
                        keyboard.hideKeyboard();
                    }
                } else {
                    KeyboardDoneUtil keyboard = ExitApi.inputHelper;
                    if (keyboard != null) {
                        keyboard.hideKeyboard();
                    }
                }
                break;
            case "EVENT_BASE_KEYBOARD_DONE":
                if (aisleType.equals("1")) {
                    if (ParkEntryApi.inputHelper != null) {
                        ParkEntryApi.inputHelper.hideKeyboard();
                    }
                    // An empty plate shows a toast and continues to the guarded request below
                    // instead of returning. An invalid plate shows a toast and returns. Only a
                    // valid plate, with a network and aisleCode, reaches fetchEnterCarDetail.
                    if (carNumberEdit.getText().toString().equals("")) {
                        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_input_car_num));
                        carNumberEdit.setText("");
                    } else if (!CarNumberValidator.INSTANCE.isValid(carNumberEdit.getText().toString())) {
                        ToastUtils.INSTANCE.showToast(this,
                                ResourceUtils.INSTANCE.getString(this, R.string.str_release_input_car_num_error));
                        return;
                    }
                    plateNumber = carNumberEdit.getText().toString();
                    if (NetworkUtils.INSTANCE.getNetworkType(this) != -1 && ResourceUtils.INSTANCE.isNotEmpty(plateNumber)
                            && ResourceUtils.INSTANCE.isNotEmpty(aisleCode)) {
                        showLoadingDialog();
                        ParkEntryApi.fetchEnterCarDetail(parkCode, aisleCode, plateNumber, this);
                    }
                } else {
                    if (ExitApi.inputHelper != null) {
                        ExitApi.inputHelper.hideKeyboard();
                    }
                    // The exit form follows the same rules and calls fetchExitCarDetail with type
                    // 2.
                    if (exitCarNumberEdit.getText().toString().equals("")) {
                        exitCarNumberEdit.setText("");
                        ToastUtils.INSTANCE.showToast(this, ResourceUtils.INSTANCE.getString(this, R.string.str_release_input_car_num));
                    } else if (!CarNumberValidator.INSTANCE.isValid(exitCarNumberEdit.getText().toString())) {
                        ToastUtils.INSTANCE.showToast(this,
                                ResourceUtils.INSTANCE.getString(this, R.string.str_release_input_car_num_error));
                        return;
                    }
                    plateNumber = exitCarNumberEdit.getText().toString();
                    if (NetworkUtils.INSTANCE.getNetworkType(this) != -1 && ResourceUtils.INSTANCE.isNotEmpty(plateNumber)
                            && ResourceUtils.INSTANCE.isNotEmpty(aisleCode)) {
                        showLoadingDialog();
                        ExitApi.fetchExitCarDetail(parkCode, aisleCode, plateNumber, 2, this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(EventMatchingCarNumberData data) {
        // A match from the matching screen replaces the edit with a read-only plate text and loads
        // that plate's exit details. Releasing or capturing later brings the edit back.
        if ("EVENT_MATCHING_DATA".equals(data.getType())) {
            MatchingCarNumberDataDTO matchingData = data.getMatchingData();
            exitCarNumberEdit.setVisibility(View.GONE);
            carNumberText.setVisibility(View.VISIBLE);
            carNumberText.setText(matchingData.getPlateNumber());
            if (ExitApi.inputHelper != null) {
                ExitApi.inputHelper.hideKeyboard();
            }
            showLoadingDialog();
            ExitApi.fetchExitCarDetail(parkCode, aisleCode, matchingData.getPlateNumber(), 2, this);
        }
    }

    /**
     * Reads the passageway and park data from the intent.
     */
    private void parseIntent(Intent intent) {
        // getStringExtra returns null for a missing extra, so any of these strings can become null
        // despite their empty defaults. supportCall defaults to false.
        aisleCode = intent.getStringExtra(AISLE_CODE);
        aisleType = intent.getStringExtra(AISLE_TYPE);
        aisleName = intent.getStringExtra(AISLE_NAME);
        parkCode = intent.getStringExtra(PARK_CODE);
        parkId = intent.getStringExtra(PARK_ID);
        parkName = intent.getStringExtra(PARK_NAME);
        deviceSn = intent.getStringExtra(DEVICE_SN);
        videoUrl = intent.getStringExtra(VIDEO_URL);
        supportCall = intent.getBooleanExtra(IS_SUPPORT_CALL, false);
    }

    private void resetVideoPlayer() {}

    private void startDevicePreview() {}
}
