/*
 * Declares push-notification registration, email add and remove, subscription list, message-count
 * and alarm-switch requests. Every member except setNotificationParams returns void and hands its
 * result to a CLCallback whose type argument must fall within the method's bound.
 */
package com.v2.clhttpclient.api.protocol.notification;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.UpnsSubscriptionListResult;
import com.v2.clhttpclient.api.model.UpnsSwitchAlarmResult;

public interface INotification extends IBaseConfig {
    <T extends UpnsRegisterResult> void registerNotice(String account, String userPwd, String terminalID,int opType
        , String token, String uiSN, String terminalType, boolean isRegister, String upnsID,int upnsType, String deviceType, String robotToken, String appleEnv
        , String wechatToken, String dingdingToken, String mipushToken , CLCallback<T> callback);

    <T extends UpnsRegisterResult>  void registerNotice(String account ,int type,String userPwd ,String uiSN ,String token
        ,  boolean isRegist , String upnsID,  int terminal_id
        ,String jpush, String mipush, String bindPushServers, String pushServers, String robots, String apple_env, CLCallback<T> callBack);
    <T extends UpnsRegisterResult>  void removeNotificationEmail( String token,CLCallback<T> callBack);

    <T extends UpnsRegisterResult>  void addNotificationEmail( String token,  CLCallback<T> callBack);
    <T extends UpnsSubscriptionListResult>  void getPushNoticeList(String token, CLCallback<T> callBack);

    <T extends UpnsMessageCountResult> void getMessageCount(String token,  CLCallback<T> callBack);

    <T extends UpnsRequestResult> void subscribeAll(@NonNull String token, @NonNull String  uiSN,String isShow,int opType,String planID,boolean enableMessage  , CLCallback<T> callback);

    /**
     * Answers through its boolean return rather than a callback, and takes the secure value and
     * device id as plain Strings.
     */
    boolean setNotificationParams(String secure, String devId);

    <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String s_attr, int alarm_type, int isSet, CLCallback<T> callBack);

}
