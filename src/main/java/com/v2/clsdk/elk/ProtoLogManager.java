/*
 * Wraps app actions into DeviceLog protobuf messages and queues them for sending. init captures
 * the device number, an id prefix derived from it, the app version and a DeviceInfo, then starts
 * ProtoLogQueue with the sender. Until init runs, both onEvent overloads log an error and drop the
 * event. Each log gets a request id, a network type, the shared DeviceInfo and a timestamp, and is
 * wrapped in a LOGCMD RelayMessage before it is queued. Device state is static and shared through
 * the single holder-created instance.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.RelayServerMessage.DeviceAction;
import com.v2.clsdk.elk.RelayServerMessage.DeviceAction.ACTIONTYPE;
import com.v2.clsdk.elk.RelayServerMessage.DeviceLog;
import com.v2.clsdk.elk.RelayServerMessage.DeviceLog.NETTYPE;

import java.util.List;

/**
 * protobuf实现日志上报的代理类
 *
 */

public class ProtoLogManager {
    //调式标签
    public static final String TAG = "ProtoLog";

    public static RelayServerMessage.DeviceInfo deviceInfo;

    public static String deviceNo;

    //5位max数
    public static int MAX_REQUEST_NUM = 0x0000FFFF;
    //请求id序列
    public static int requestNum = 0;

    /**
     * Prefix of every request id. init sets it to the device number without its first six
     * characters, or to twelve F characters when no device number is given.
     */
    public static String deviceMac;

    public Context mContext;

    public boolean init;

    /**
     * The instance is created on the first getInstance call through class initialization, which
     * the JVM runs once per class, so no explicit lock is needed.
     */
    public static class ProtoHolder {
        public static ProtoLogManager INSTANCE = new ProtoLogManager();
    }

    public static ProtoLogManager getInstance() {
        return ProtoHolder.INSTANCE;
    }

    public static NETTYPE getNetworkType(Context context) {
        String type = DeviceInfoUtils.getNetworkType(context);
        // Matching ignores case, and any string other than WIFI, 2G, 3G or 4G maps to OTHER.
        if (type.equalsIgnoreCase("WIFI")) {
            return NETTYPE.WIFI;

        } else if (type.equalsIgnoreCase("2G")) {
            return NETTYPE.G2;

        } else if (type.equalsIgnoreCase("3G")) {
            return NETTYPE.G3;

        } else if (type.equalsIgnoreCase("4G")) {
            return NETTYPE.G4;
        } else {
            return NETTYPE.OTHER;
        }
    }

    /**
     * 产生请求id
     *
     * @return 请求id
     */
    public static synchronized String generateRequestId() {
        // The counter runs from 1 to 0xFFFE and then resets to 0, so it always fits in four hex
        // digits. For example, at 0xFFFE the increment reaches 0xFFFF, hits the limit and yields
        // 0000. synchronized keeps two concurrent callers from getting the same number.
        if (++requestNum >= MAX_REQUEST_NUM) {
            requestNum = 0;
        }

        // The counter is appended after the millisecond timestamp, for example 26 as 001A.
        String timestamp = String.valueOf(System.currentTimeMillis());
        //请求id由设备mac + 系统时间戳 + 4位十六进制序列号
        return String.format("%s%s%04X", deviceMac, timestamp, requestNum);
    }

    /**
     * 初始化设备信息和日志队列
     *
     * @param context 上下文
     */
    public void init(Context context, String deviceNo, String imei, String model, int channelId, ILogSender iLogSender) {
        mContext = context;
        // A null device number is stored as empty, so DeviceLog receives an empty string rather
        // than null.
        ProtoLogManager.deviceNo = deviceNo == null ? "" : deviceNo;
        if (!TextUtils.isEmpty(deviceNo)) {
            //去掉厂商代码
            deviceMac = deviceNo.substring(6);

        } else {
            deviceMac = "FFFFFFFFFFFF";
        }


        // Fallback version, used only if the package lookup throws NameNotFoundException.
        String appVersion = "1.0.9";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packInfo.versionName;
            CLLog.i(TAG, String.format("App version:%s, version code:%s", appVersion, packInfo.versionCode));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        deviceInfo = RelayServerMessage.DeviceInfo.newBuilder()
                .setDevicetype(model)
                .setVersion(appVersion)
                .setImei(imei)
                .setOstype(RelayServerMessage.DeviceInfo.OSTYPE.ANDROID_OS)
                .setOsversion(Build.VERSION.RELEASE)
                .setChannel(channelId)
                .build();

        // The queue is started before the init flag is set, so events are accepted only once the
        // queue has its sender.
        ProtoLogQueue.getInstance().init(context, iLogSender);

        this.init = true;
    }

    /**
     * 性能信息上报
     *
     * @param deviceAction 上报行为
     * @param requestId 请求id
     */
    public void onEvent(DeviceAction deviceAction, String requestId) {
        if (!init) {
            CLLog.e(TAG, "ProtoLogManager is not init");
            return;
        }

        // Callers may pass their own id to tie logs together; an empty id means a fresh one is
        // generated.
        if(TextUtils.isEmpty(requestId)) {
            requestId = generateRequestId();
        }

        NETTYPE mNetType = getNetworkType(mContext);
        CLLog.i(TAG, String.format("id=[%s]:inner=[%s]", requestId, mNetType));

        DeviceLog log = DeviceLog.newBuilder()
                .setRequestid(requestId)
                .setDeviceno(deviceNo)
                .addAppactions(deviceAction)
                .setNetwork(mNetType)
                .setDeviceinfo(deviceInfo)
                .setTime(System.currentTimeMillis())
                .build();

        RelayServerMessage.RelayMessage relayMessage = RelayServerMessage.RelayMessage.newBuilder()
                .setMessageType(RelayServerMessage.RelayMessage.MessageType.LOGCMD)
                .setDeviceLog(log)
                .build();

        ProtoLogQueue.getInstance().enqueueLog(relayMessage);
    }

    /**
     * 性能信息上报
     *
     * @param outerNet 外网类型
     * @param appActions 上报行为列表
     */
    public void onEvent(NETTYPE outerNet, List<DeviceAction> appActions) {
        if (!init) {
            CLLog.e(TAG, "ProtoLogManager is not init");
            return;
        }
        String requestId = generateRequestId();
        NETTYPE innerNet = getNetworkType(mContext);
        CLLog.i(TAG, String.format("id=[%s]:inner=[%s],outer=[%s]", requestId, innerNet, outerNet));

        // A null outer network falls back to the device's own network type, which has already been
        // logged as inner.
        if(outerNet == null) {
            outerNet = innerNet;
        }
        DeviceLog log = DeviceLog.newBuilder()
                .setRequestid(requestId)
                .setDeviceno(deviceNo)
                .addAllAppactions(appActions)
                .setNetwork(outerNet)// 使用外面传递的网络类型优先
                .setDeviceinfo(deviceInfo)
                .setTime(System.currentTimeMillis())
                .build();

        RelayServerMessage.RelayMessage message = RelayServerMessage.RelayMessage.newBuilder()
                .setMessageType(RelayServerMessage.RelayMessage.MessageType.LOGCMD)
                .setDeviceLog(log)
                .build();

        ProtoLogQueue.getInstance().enqueueLog(message);
    }

    public static void enableLog(boolean isEnable) {
    }

    /**
     * Builds an action that carries only its type and no properties.
     */
    public static RelayServerMessage.DeviceAction getProtobufLog(ACTIONTYPE actionText) {
        return DeviceAction.newBuilder().setActiontype(actionText).build();

    }

}
