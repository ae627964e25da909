/*
 * The confirm button starts the flow: startCompile asks DeviceHelper for the device's P2P id, and
 * connector opens a tunnel to it and answers through p2pConnectResult. That callback connects the
 * SDK through the tunnel's proxy ports on a new thread and then starts CommandTask. The command's
 * outcome is read from compileResult, cutResult and rebootResult, which the static setters write,
 * once a message reaches handler. Handler runs on the main thread and passes one result and a
 * command number to showResult, which re-enables the button, shows done or failed and submits a
 * timed report. onDestroy drops pending messages and closes the SDK.
 */
package com.android.icetech.base.p2p;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.icetech.base.frame.BaseMVVMActivity;
import com.android.icetech.base.frame.BaseNoneVM;
import com.android.icetech.base.ui.title.TitleBarView;
import com.android.icetech.base.ui.title.view.OnTitleClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.R;
import app.device.DeviceHelper;
import app.ui.ResourceUtils;
import base.p2p.ResourceCommandThread;
import base.p2p.client.P2PConnector;
import base.p2p.sdk.SdkManager;

/**
 * P2P编辑页: opens a tunnel to one device (P2P_COMPILE_SN) and runs one command on it
 * (P2P_COMPILE_TYPE: open the barrier, reboot, or switch its platform link to WebSocket or IoT),
 * then shows and reports the result.
 */
@Route(path = "/base/p2PCompleteCompileActivity")
public class P2PCompleteCompileActivity extends BaseMVVMActivity<BaseNoneVM>
        implements OnTitleClickListener, P2PConnector.ConnectionListener {

    /**
     * Both extras are read once in inject; a missing extra leaves its field null.
     */
    public static final String P2P_COMPILE_TYPE = "P2P_COMPILE_TYPE";
    public static final String P2P_COMPILE_SN = "P2P_COMPILE_SN";
    /**
     * The device ports are reached through the tunnel's proxies on this phone.
     */
    public static final String LOCAL_HOST = "127.0.0.1";

    public String compileType;
    public String deviceSN;
    /**
     * The tunnel's result, 0 once connected; -1 until it answers.
     */
    public int connectResult = -1;
    /**
     * These three start at 0, and handler counts only 1 as success, so a result that is never set
     * reads as a failure.
     */
    public int compileResult;
    public int cutResult;
    public int rebootResult;
    public String startTime;
    /**
     * One connector per screen; every press of confirm calls startDispatch on the same instance.
     */
    public P2PConnector connector = new P2PConnector();
    /**
     * ResourceCommandThread sends 3 (barrier), 4 (reboot), 5 (WebSocket) or 6 (IoT) here when
     * the command has run.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each case pairs one result with a fixed report number: 3 checks compileResult == 1
            // and reports 0; 4 checks connectResult == 0 and reports 1; 5 checks cutResult == 1
            // and reports 3; 6 checks rebootResult == 1 and reports 2. Any other what is ignored.
            switch (msg.what) {
                case 3:
                    showResult(compileResult == 1, 0);
                    break;
                case 4:
                    showResult(connectResult == 0, 1);
                    break;
                case 5:
                    showResult(cutResult == 1, 3);
                    break;
                case 6:
                    showResult(rebootResult == 1, 2);
                    break;
            }
        }
    };

    public TitleBarView titleBarView;
    public TextView tvContent;
    public TextView tvSubContent;
    public TextView tvPlace;
    public TextView tvInOut;
    public TextView tvType;
    public TextView tvProtocol;
    public TextView tvIpAddress;
    public TextView tvUpdateTime;
    public TextView tvResult;
    public TextView tvConfirm;
    public ImageView ivLoading;

    /**
     * Runs the command of this screen on ResourceCommandThread.
     */
    public static class CommandTask {
        public final P2PCompleteCompileActivity activity;

        public CommandTask(P2PCompleteCompileActivity activity) {
            this.activity = activity;
        }

        public void execute() {
            new ResourceCommandThread(this).start();
        }
    }

    /**
     * Static accessors over the public fields; the setters write the values that handler's cases
     * compare.
     */
    public static String getCompileType(P2PCompleteCompileActivity activity) {
        return activity.compileType;
    }

    public static int getConnectResult(P2PCompleteCompileActivity activity) {
        return activity.connectResult;
    }

    public static Handler getHandler(P2PCompleteCompileActivity activity) {
        return activity.handler;
    }

    public static void setCompileResult(P2PCompleteCompileActivity activity, int result) {
        activity.compileResult = result;
    }

    public static void setCutResult(P2PCompleteCompileActivity activity, int result) {
        activity.cutResult = result;
    }

    public static void setRebootResult(P2PCompleteCompileActivity activity, int result) {
        activity.rebootResult = result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_p2p_complete_compile;
    }

    @Override
    public void inject() {
        compileType = getIntent().getStringExtra(P2P_COMPILE_TYPE);
        deviceSN = getIntent().getStringExtra(P2P_COMPILE_SN);
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_bar_view);
        tvContent = findViewById(R.id.tv_content);
        tvSubContent = findViewById(R.id.tv_sub_content);
        tvPlace = findViewById(R.id.tv_place);
        tvInOut = findViewById(R.id.tv_in_out);
        tvType = findViewById(R.id.tv_type);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvIpAddress = findViewById(R.id.tv_ip_address);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        tvResult = findViewById(R.id.tv_result);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivLoading = findViewById(R.id.iv_loading);
        // Sets the title and texts for the command named by compileType.
        DeviceHelper.bindResourceInfo(this, compileType, titleBarView, tvContent, tvSubContent);
    }

    @Override
    public void initListener() {
        titleBarView.setOnLeftReturnClick(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The empty callback means nothing follows the loading of the detail.
        DeviceHelper.fetchDeviceDetail(this, deviceSN, tvPlace, tvInOut, tvType, tvProtocol, tvIpAddress, tvUpdateTime,
                () -> { });
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            startCompile();
        }
    }

    /**
     * Asks the platform for the device's P2P id, then opens the tunnel to it.
     */
    public void startCompile() {
        // Disabled so that a second press can't start another lookup while one runs; showResult
        // enables it again.
        tvConfirm.setEnabled(false);
        tvResult.setText(ResourceUtils.Companion.getString(this, R.string.str_p2p_connecting));
        ivLoading.setVisibility(View.VISIBLE);
        DeviceHelper.startRotateAnimation(ivLoading);
        // Taken before the id lookup, so the reported span covers lookup, tunnel and command.
        startTime = now();
        DeviceHelper.fetchCurrentDeviceId(this, deviceSN, deviceId -> {
            if (ResourceUtils.Companion.isNotEmpty(deviceId)) {
                // This activity is the listener, so the tunnel's outcome comes back through
                // p2pConnectResult.
                connector.startDispatch(this, deviceId);
            } else {
                // With no id, no tunnel is opened; the command task still starts, with
                // connectResult at -1, the path a failed tunnel also takes.
                connectResult = -1;
                new CommandTask(this).execute();
            }
        });
    }

    /**
     * On the tunnel's answer the SDK connects to the device ports through its proxies, then the
     * command runs; a failed tunnel reaches the handler with its code.
     */
    @Override
    public void p2pConnectResult(int code) {
        // Stored before the thread starts, so the new thread and the command it starts see this
        // code.
        connectResult = code;
        new Thread(() -> {
            if (code == 0) {
                // Only code 0 connects the SDK; any other code goes straight to the command with
                // connectResult holding that code.
                SdkManager.getInstance().connectTo(LOCAL_HOST, connector.getProxyPorts(), null);
            }
            new CommandTask(this).execute();
        }).start();
    }

    @Override
    public void p2pConnectDisconnect() {
    }

    /**
     * command is ResourceCommandThread's number for the command, which the report carries.
     */
    public void showResult(boolean success, int command) {
        // Stops the rotation that startCompile began.
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
        tvConfirm.setEnabled(true);
        String message = ResourceUtils.Companion.getString(this, success ? R.string.str_p2p_done : R.string.str_p2p_failed);
        tvResult.setText(message);
        // Success sends an empty message and 1; failure sends the shown failure text and 0. For
        // example, case 5 with cutResult 0 submits deviceSN, the failed text, command 3,
        // startTime, the current time and 0.
        DeviceHelper.submitCompileReport(deviceSN, success ? "" : message, command, startTime, now(), success ? 1 : 0);
    }

    /**
     * Uses the same pattern for startTime and the end time, so the two times in a report compare
     * directly.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    @Override
    public void leftReturnOnClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that a command finishing after the screen closes can't call
        // showResult on destroyed views.
        handler.removeCallbacksAndMessages(null);
        // The SDK's threads are joined off the main thread.
        new Thread(() -> {
            // Closes only if the SDK was created, which an unfinished flow may not have done.
            if (SdkManager.getInstance().sdk != null) {
                SdkManager.getInstance().sdk.close();
            }
        }).start();
    }
}
