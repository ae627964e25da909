/*
 * Builds device command requests and a few JSON and text payloads for a camera SDK. Most methods
 * construct an XmppSettingsRequest from an integer command code, an integer sub-code and the
 * method's own values, set a timeout where needed, and hand the object back for the caller to
 * send. None of them sends anything or keeps state, so they can be called in any order. The
 * setPtzPosition overload taking a CLXPTZType routes to the single PTZ builders. The getGB methods
 * and getDeviceFlowValue return strings built locally rather than request objects.
 */
package com.v3.clsdk;

import com.v2.clsdk.xmpp.ProcessXmppMessageTask;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二代机发送xmpp消息管理类 管理xmpp所有消息的组装
 */
public class XmppManager {

    /**
     * 绑定网关
     *
     * @param deviceId  设备id
     * @param gatewayId 网关id
     * @param cmdIndex  摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest bindGateway(String deviceId, String gatewayId, int cmdIndex) {
        // The request carries the gateway id and channel index. The 30000 timeout matches most
        // settings below, while the WiFi-setting, PTZ, call and alarm builders set 0.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x80, gatewayId, cmdIndex);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 摄像头wifi列表 二代机
     *
     * @param cmdIndex 摄像头通道号
     * @return 请求
     */
    public static IXmppRequest getCameraWiFiList(String deviceId, int cmdIndex) {
        // No timeout is set here, so the request keeps whatever the XmppSettingsRequest
        // constructor assigns. switchLed, formatSDCard, get4GSignalStrength and
        // get4GFlowBytesCurMonth do the same.
        return new XmppSettingsRequest(0x700, 0x10, cmdIndex);
    }

    /**
     * 设置设备wifi信息 二代机
     *
     * @param deviceId 设备id
     * @param info     摄像头wifi信息
     * @param cmdIndex 摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest setCameraWiFiInfo(String deviceId, CLXDeviceWifiInfo info, int cmdIndex) {
        // The whole CLXDeviceWifiInfo object is handed to the request, and XmppSettingsRequest
        // decides how it is encoded.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x11, info, cmdIndex);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }

    /**
     * 单次的PTZ指令 二代机
     *
     * @param deviceId 设备id
     * @param cmd      ptz指令值
     * @param cmdIndex 摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest doPtzOnce(String deviceId, int cmd, int cmdIndex) {
        // Uses the same sub-code 0x05 as resetptzPosition, which differs only by sending 0 in
        // place of cmd.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x05, cmd, cmdIndex);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }


    /**
     * 持续的PTZ指令 二代机
     *
     * @param deviceId 设备id
     * @param cmd      ptz指令值
     * @param cmdIndex 摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest doPtzContinuos(String deviceId, int cmd, int cmdIndex) {
        // Unlike the stop request, this overload also passes deviceId ahead of the command value.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x52, deviceId, cmd, cmdIndex);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }

    /**
     * 停止PTZ指令 二代机
     *
     * @param deviceId 设备id
     * @param cmdIndex 摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest stopPtzContinuos(String deviceId, int cmdIndex) {
        // Stopping is expressed as the continuous sub-code with a command value of 0, built
        // through the overload without deviceId.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x52, 0, cmdIndex);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }

    /**
     * 复位PTZ指令 二代机
     *
     * @param deviceId 设备id
     * @param cmdIndex 摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest resetptzPosition(String deviceId, int cmdIndex) {
        // Reset is the single-shot sub-code with a command value of 0, so calling doPtzOnce with
        // cmd 0 builds an identical request.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x05, 0, cmdIndex);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }

    /**
     * 按PTZ指令类型生成对应请求
     *
     * @param deviceId 设备id
     * @param type     PTZ指令类型
     * @param cmd      ptz指令值
     * @param position 设置位置时的x、y坐标
     * @param cmdIndex 摄像头通道号
     * @return 请求，未知类型时为null
     */
    public static XmppSettingsRequest setPtzPosition(String deviceId, CLXPTZType type, int cmd, int[] position, int cmdIndex) {
        // Dispatches on the PTZ type. A null type throws NullPointerException at the switch, and
        // an enum value without a case returns null, so callers must check the result. For
        // CLXPTZTypeSetPosition, position must hold at least two entries, x then y. For example,
        // {120, 45} yields setPtzPosition(deviceId, 120, 45, cmdIndex), and a shorter array throws
        // ArrayIndexOutOfBoundsException. Cases that do not need cmd or position ignore them.
        switch (type) {
            case CLXPTZTypeDoOnce:
                return doPtzOnce(deviceId, cmd, cmdIndex);
            case CLXPTZTypeDoContinuos:
                return doPtzContinuos(deviceId, cmd, cmdIndex);
            case CLXPTZTypeStopContinuos:
                return stopPtzContinuos(deviceId, cmdIndex);
            case CLXPTZTypeResetPosition:
                return resetptzPosition(deviceId, cmdIndex);
            case CLXPTZTypeSetPosition:
                return setPtzPosition(deviceId, position[0], position[1], cmdIndex);
            default:
                return null;
        }
    }

    /**
     * 设置PTZ的X Y 二代机
     *
     * @param deviceId 设备id
     * @param x        x坐标
     * @param y        y坐标
     * @param cmdIndex 摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest setPtzPosition(String deviceId, int x, int y, int cmdIndex) {
        // The sub-code comes from ProcessXmppMessageTask.SUBREQUEST_PTZ, the same constant
        // getPtzPosition pairs with 0x700 to read the position back.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, ProcessXmppMessageTask.SUBREQUEST_PTZ, x, y, cmdIndex);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }

    /**
     * 设置PTZ的Zoom value值 二代机
     *
     * @param deviceId  设备id
     * @param x         x坐标
     * @param y         y坐标
     * @param zoomValue zoom坐标
     * @return 请求
     */
    public static XmppSettingsRequest setVBoxPtzPosition(String deviceId, int x, int y, int zoomValue) {
        // Takes no channel index; the device id, both coordinates and the zoom value go into the
        // request in that order.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x136, deviceId, x, y, zoomValue);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }

    /**
     * 设置设备声光 二代机
     *
     * @param brightness 设置值
     * @param cmdIndex   摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest setDeviceAcoustoOptic(int brightness, int cmdIndex) {
        // Whatever the parameter name suggests, the value is sent unchanged under sub-code 0x64
        // together with the channel index.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x64, brightness, cmdIndex);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 设置移动侦测灵敏度
     *
     * @return 请求
     */
    public static XmppSettingsRequest setMotionSensitivity(int MotionValue) {
        // -1 fills the channel-index slot, as in the other single-value settings that take no
        // channel argument: LED, SD record duration and mode, PIR, rotation and anti-flicker.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x0f, MotionValue, -1);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 指示灯开关
     *
     * @return 请求
     */
    public static XmppSettingsRequest switchLed(int isLED) {

        // Built inline without a timeout call, unlike its neighbours.
        return new XmppSettingsRequest(0x701, 0x13, isLED, -1);
    }

    /**
     * 设置 sd卡录像时间长度
     *
     * @return 请求
     */
    public static XmppSettingsRequest setSDCardRecordDuration(int duration) {
        // The duration is passed through unchanged; no range check happens here.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0xa7, duration, -1);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 设置sd 卡录像模式
     *
     * @return 请求
     */
    public static XmppSettingsRequest setSDCardRecordMode(int mode) {

        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x5b, mode, -1);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 设置设备sd卡自定义录像
     *
     * @return 请求
     */
    public static XmppSettingsRequest setDeviceSelfDef(Object transferObj, int cmdIndex) {
        // Accepts any Object and forwards it untouched, so the caller decides its shape.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x47, transferObj, cmdIndex);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 设置设备是否启用pir
     *
     * @return 请求
     */
    public static XmppSettingsRequest setPirStatus(int status) {

        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x6b, status, -1);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 设置设备pir灵敏度
     *
     * @return 请求
     */
    public static XmppSettingsRequest setPirSensitivity(int value) {
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x66, value, -1);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 设置摄像头图像旋转角度
     *
     * @return 请求
     */
    public static XmppSettingsRequest setImageRotate(int status) {

        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x17, status, -1);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 设置设备抗闪烁频率
     *
     * @return 请求
     */
    public static XmppSettingsRequest setAntiflickerFrequency(int status) {
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x24, status, -1);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 获取sd卡总空间、剩余空间
     *
     * @return 请求
     */
    public static XmppSettingsRequest getSDCardInfo() {
        // Uses the two-argument constructor, with no value and no channel index.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x700, 0x55);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 格式化Sd卡
     *
     * @return 请求
     */
    public static XmppSettingsRequest formatSDCard(String deviceId, int cmdIndex) {

        // Carries only the channel index and sets no timeout.
        return new XmppSettingsRequest(0x701, 0x57, cmdIndex);
    }


    /**
     * 获取Wifi信号强度
     *
     * @return 请求
     */
    public static XmppSettingsRequest getWifiStrength(int cmdIndex) {

        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x700, 0x6d, cmdIndex);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    public static XmppSettingsRequest getDeviceCall(boolean on, int cmdIndex) {
        // The boolean is mapped to 1 for on and 0 for off before being sent.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0xa0, on ? 1 : 0, cmdIndex);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }

    public static XmppSettingsRequest setDeviceAlarm( int on, int cmdIndex) {
        // The alarm flag arrives as an int and is passed through unchanged, unlike getDeviceCall,
        // which converts a boolean.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0xa5, on, cmdIndex);
        xmppRequest.setTimeout(0);
        return xmppRequest;
    }

    public static XmppSettingsRequest getDeviceLiveCount(int cmdIndex) {
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0x98, cmdIndex);
        xmppRequest.setTimeout(30000);
        // This is the only builder here that sets a channel type; its effect lies inside
        // XmppSettingsRequest.
        xmppRequest.setChannelType(1);
        return xmppRequest;
    }

    public static XmppSettingsRequest getDevicePTZAutoCruisePos(List<PtzPositionInfo> positionInfo, int cmdIndex) {
        // No command codes are passed here; the list-and-index constructor is used directly.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(positionInfo, cmdIndex);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    public static XmppSettingsRequest getDevicePTZAutoCruise(boolean open, int cmdIndex) {
        // true becomes 1 and false becomes 0, as in getDeviceCall.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0xa1, open ? 1 : 0, cmdIndex);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    public static XmppSettingsRequest setDeviceSnapshot(String uploadPwd, int width, int height, boolean isVertical, int captureCount) {
        // The constructor receives width and height before the upload password, an order different
        // from this method's parameters. Keep the two aligned when editing either side.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x701, 0xae, width, height, uploadPwd, isVertical, captureCount);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

    /**
     * 获取4G信号强度
     *
     * @param deviceId 设备id
     * @return 请求
     */
    public static IXmppRequest get4GSignalStrength(String deviceId) {
        // Only the two codes are given; no channel index or timeout is set.
        return new XmppSettingsRequest(0x700, 0x83);

    }

    /**
     * 获取门铃电量状态
     *
     * @param deviceId 设备id
     * @param cmdIndex 摄像头通道号
     * @return 请求
     */
    public static XmppSettingsRequest getDoorbellPowerStatus(String deviceId, int cmdIndex) {
        // Pairs 0x700 with sub-code 0x6a and the channel index, and sets the usual 30000 timeout.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x700, 0x6a, cmdIndex);
        xmppRequest.setTimeout(30000);
        return xmppRequest;

    }

    public static XmppSettingsRequest deviceLog(String deviceId, int type, int index_code) {
        // Uses command code 0xf110 with -1 in the sub-code slot, so type and index_code fill the
        // value and channel positions.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0xf110, -1, type, index_code);
        xmppRequest.setTimeout(30000);
        return xmppRequest;

    }

    /**
     * 流量格式
     * size span deviceid
     *
     * @return 格式化后的流量信息，map为null时为空串
     */
    public static String getDeviceFlowValue(Map<String, String> deviceInfo) {
        if (deviceInfo != null) {
            // Example: a map with size "1024", span "60" and deviceid "d1" gives
            // "size:1024|span:60|deviceid:d1". A key absent from the map prints as "null", and a
            // null map yields the empty string.
            return String.format("size:%s|span:%s|deviceid:%s", deviceInfo.get("size"), deviceInfo.get("span"), deviceInfo.get("deviceid"));
        } else {
            return "";
        }
    }

    /**
     * 设置实时视频开始
     *
     * @param gbId 国标设备id
     * @return json字符串
     */
    public static String getGBStarPlay(String gbId) {
        // JSONException is caught and printed, so a string is always returned; here it holds the
        // single live_gb28181 key.
        JSONObject liveGB = new JSONObject();
        try {
            liveGB.put("live_gb28181", gbId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liveGB.toString();
    }

    /**
     * 回放视频开始
     *
     * @param gbId          国标设备id
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param type          类型，为"1"时不带时间和下载速度
     * @param downloadSpeed 下载速度
     * @return json字符串
     */
    public static String getGBStarPlay(String gbId, String startTime, String endTime, String type, String downloadSpeed) {
        JSONObject liveGB = new JSONObject();
        try {
            liveGB.put("live_gb28181", gbId);
            liveGB.put("type", type);
            // type must be non-null, or equals throws NullPointerException. For "1" the output
            // holds only live_gb28181 and type; any other value adds startTime, endTime and
            // downloadSpeed.
            if (!type.equals("1")) {
                liveGB.put("startTime", startTime);
                liveGB.put("endTime", endTime);
                liveGB.put("downloadSpeed", downloadSpeed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liveGB.toString();
    }


    /**
     * 设置云台数据
     *
     * @param gbId     国标设备id
     * @param ptz_ctrl 云台指令
     * @param speed    速度
     * @return json字符串
     */
    public static String getGBPTZCtrl(String gbId, int ptz_ctrl, int speed) {
        // Unlike the play payloads, the id goes under device_id, and ptz_ctrl and speed are stored
        // as JSON numbers.
        JSONObject liveGB = new JSONObject();
        try {
            liveGB.put("device_id", gbId);
            liveGB.put("ptz_ctrl", ptz_ctrl);
            liveGB.put("speed", speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liveGB.toString();
    }

    /**
     * 设置播放数据操作
     *
     * @param gbId       国标设备id
     * @param scale_ctrl 播放倍速
     * @return json字符串
     */
    public static String getGBMediaCtrl(String gbId, double scale_ctrl) {
        JSONObject liveGB = new JSONObject();
        try {
            liveGB.put("device_id", gbId);
            // org.json rejects NaN or infinite doubles with JSONException. The catch then prints
            // it, and the returned object holds only device_id.
            liveGB.put("scale_ctrl", scale_ctrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return liveGB.toString();
    }

    /**
     * 获取四G卡当前流量：
     *
     * @param deviceId 设备id
     * @return 请求
     */
    public static IXmppRequest get4GFlowBytesCurMonth(String deviceId) {
        return new XmppSettingsRequest(0x700, 0xa2);
    }

    public static XmppSettingsRequest getPtzPosition(String deviceId, int cmdIndex) {
        // Reading the position uses 0x700 with the same PTZ sub-code that the x/y setter pairs
        // with 0x701, plus a 30000 timeout.
        XmppSettingsRequest xmppRequest = new XmppSettingsRequest(0x700, ProcessXmppMessageTask.SUBREQUEST_PTZ, cmdIndex);
        xmppRequest.setTimeout(30000);
        return xmppRequest;
    }

}
