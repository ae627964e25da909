/*
 * Declares the industry store, device, group, follow, verification and password requests, plus the
 * gbMediaControl, gbPTZControl and gbCameraAwake controls. Most members are void and report
 * through a CLCallback whose type argument must lie within the method's result bound. Overloads
 * are chosen by argument count: smbLogout(account, loginType, cb) versus smbLogout(agent_id, cb),
 * and gbMediaControl with three arguments (GBAPIResult bound) versus seven (BaseResponse bound).
 * smbChangePassword takes no token, while smbGbChangePassword takes it explicitly.
 * smbGetDeviceList is the only member that needs an Android Context.
 */
package com.v2.clhttpclient.api.protocol.smb;

import android.content.Context;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.BaseResponse;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GBCameraAwakeResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.QuickLocationResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBCheckVerifyCodeResult;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimit;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimitNew;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreAllCountResult;
import com.v2.clhttpclient.api.model.SMBGetStoreLinkListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBSearchChannelListResult;
import com.v2.clhttpclient.api.model.SMBSearchOrganizationStoreListResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;
import com.v2.clhttpclient.api.model.SmbAddGroupResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupDeviceResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupResult;
import com.v2.clhttpclient.api.model.SmbDeviceAddGroupResult;
import com.v2.clhttpclient.api.model.SmbGroupDeviceListResult;
import com.v2.clhttpclient.api.model.SmbGroupListResult;

import java.util.List;

/**
 * 行业相关接口
 */
public interface ISmb extends IBaseConfig {

    <T extends SMBSearchChannelListResult>  void smbGetChannelListBySearchName(String token,int type, int cursor,String Keyword
        , CLCallback<T> callBack);

    /**
     * 行业账号登录
     */
    <T extends SMBLoginResult> void smbLogin(String account, String password,  final CLCallback<T> callBack);

    /**
     * 重置密码
     */
    <T extends SMBRequestResult>  void smbResetPassword(String account, String type, String newPassword
        , final CLCallback<T> callBack);

    /**
     * 获取所有行业门店列表
     */
    <T extends SMBGetStoreListResult>  void smbGetStoreList(String agent_id, CLCallback<T> callBack);

    <T extends SMBGetStoreAllCountResult> void getStoreAllDeviceCount(String token,List<String> addressCodeList, CLCallback<T> callBack);
    <T extends SMBGetStoreLinkListResult> void getStoreLinkList(String agent_id, CLCallback<T> callBack);

    <T extends SMBRequestResult> void smbLogout(String account, String loginType, CLCallback<T> callBack);

    <T extends SMBRequestResult> void smbLogout(String agent_id, CLCallback<T> callBack);

    <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context, String ower_id, CLCallback<T> callBack);

    <T extends GetDeviceListResult> void smbGetDeviceSecondList(String ower_id, String parent_id, CLCallback<T> callBack);

    <T extends SMBRequestResult> void smbRemoveFollow(String token, CLCallback<T> callBack);

    <T extends SMBAddFollowResult> void smbAddFollow(String s_attr, String device_sn, CLCallback<T> callBack);

    <T extends SMBSearchStoreListResult>  void smbGetQueryStore(String Keyword, CLCallback<T> callBack);

    <T extends  SMBGetStoreListResult>  void gbGetStoreList(String token, CLCallback<T> callBack);

    <T extends SMBLoginResult> void gbLogin(String account, String password, String loginType, CLCallback<T> callBack);

    <T extends  SMBDevicePlayLimit> void gbSmbDevicePlayLimit(String token, String address_code, String device_sn, CLCallback<T> callBack) ;

    <T extends GBGetDeviceListResult> void gbGetDeviceList(String token, String account, String group_id, String name,String channel_number, CLCallback<T> callBack) ;

    <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String token, String account,CLCallback<T> callBack) ;

    <T extends GBAPIResult> void gbMediaControl(String deviceSN,String channel_id, CLCallback<T> callBack) ;

    <T extends BaseResponse> void gbMediaControl(String deviceSN,String channel_id, String action,String scale,String startTimestamp, String endTimestamp,CLCallback<T> callBack) ;

    /**
     * Unlike the generic members, this takes a CLCallback fixed to BaseResponse, so a callback
     * typed with a BaseResponse subclass does not compile here. It also declares a BaseResponse
     * return value in addition to the callback. commandID, param and speed are all Strings, so the
     * caller converts any numeric value before the call.
     */
    BaseResponse gbPTZControl(String deviceSN, String channel_id, String commandID, String param, String speed, CLCallback<BaseResponse> callback);


    <T extends BaseResponse> void setGbIpcStop(String device_sn,String channel_id, String status,CLCallback<T> callBack) ;

    /**
     * The only member here with neither a callback nor a type parameter, so its outcome comes back
     * solely as a boolean. It pairs a parentId with a secure value, much as setNotificationParams
     * pairs devId with secure.
     */
    boolean setSmbParams(String parentId, String secure);

    <T extends SMBGetDeviceListResult> void gbSmbDeviceInfoGB(String deviceSN,String deviceSecure, List<String> channel,CLCallback<T> callBack) ;

    <T extends ChangePasswordResult> void smbChangePassword(String user_password, String new_password, CLCallback<T> callBack);

    <T extends ChangePasswordResult> void smbGbChangePassword(String token, String user_password, String new_password, CLCallback<T> callBack);

    <T extends SMBSearchOrganizationStoreListResult>  void gbSmbGetOrganizationListWithStoreId(String address_code ,String search_name, String cursor,
        String child_count, String dept_count , String ignore_dept_agent_id_filter, CLCallback<T> callBack);

    <T extends  GBCameraAwakeResult> void gbCameraAwake(String parent_id, String serialNumber, String cameraIndex,String flag, String keepAliveTime, String triggers, CLCallback<T> callBack);

    <T extends  SMBGetDeviceListResult> void smbGetFollowList(CLCallback<T> callBack);

    <T extends  SMBDevicePlayLimitNew> void gbSmbInnerDevicePlayLimit(String deviceSN, CLCallback<T> callBack) ;

    <T extends  ForgetPasswordResult> void smbForgetPassword( String register_phone, CLCallback<T> callBack);

    <T extends  SMBCheckVerifyCodeResult> void checkVerifyCode( String account, String type, String code, CLCallback<T> callBack) ;

    <T extends QuickLocationResult> void quickLocationControl(String sn , String command, String address, String remark, String image, String index, CLCallback<T> callBack);

    <T extends SmbAddGroupResult> void smbAddGroup(String token, String user_id,String name, CLCallback<T> callBack);
    <T extends SmbDeleteGroupResult> void smbDeleteGroup(String token, String id,String group_type, CLCallback<T> callBack );
    <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String token, String device_sn, String group_id,String user_id,String group_type, CLCallback<T> callBack);
    <T extends SmbDeleteGroupDeviceResult>  void smbDeleteGroupDevice(String token, String device_sn, String id, String group_type, CLCallback<T> callBack );
    <T extends SmbGroupListResult> void smbGetGroupList(String token, String user_id, CLCallback<T> callBack);
    <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String token, String group_id,String group_type, CLCallback<T> callBack );
}
