/*
 * Entry point of the statistics module. init stores the application context and sets up
 * ProtoLogManager with a model string made of the device model, a space and the SDK level. onEvent
 * passes on only those logs whose contents are a DeviceAction.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.RelayServerMessage.DeviceAction;

public class CLStatistic {
    public static final String TAG = "CLStatistic";
    public static Context mContext;

    public static void init(Context context, String deviceNo, String imei, int channel, CLStatisticSender clStatisticSender) {
        mContext = context;
        // 初始化elk统计模块
        ProtoLogManager.getInstance().init(context, deviceNo, imei, Build.MODEL + " " + Build.VERSION.SDK_INT, channel, clStatisticSender);
    }

    public static void unit() {

    }

    public static void onEvent(@NonNull CLStatisticLog cLStatisticLog) {

        if(cLStatisticLog == null) {
            CLLog.e(TAG, "param log is null");
            return;
        }

        // Logs with any other kind of contents are dropped without a message.
        if(cLStatisticLog.getContents() instanceof DeviceAction) {
            ProtoLogManager.getInstance().onEvent((DeviceAction)cLStatisticLog.getContents(), cLStatisticLog.getReqId());
        }
    }

    /**
     * eventName is not stored. The returned log carries only the type; the caller sets the
     * contents and reqId.
     */
    public static <T> CLStatisticLog<T> getEventLog(@NonNull Object eventName, @NonNull CLStatisticType type) {

        CLStatisticLog<T> logObj = new CLStatisticLog<>();
        logObj.setLogType(type);
        return logObj;
    }

}
