/*
 * Declares the request operations for industry accounts, stores, organizations, starred devices
 * and GbAddDeviceId entries. Each is a void method whose result reaches the caller only through
 * its CLCallback argument. Each method's type parameter T has a result-model bound and is inferred
 * from the callback, so the compiler rejects a callback typed outside that bound. The interface
 * also inherits every member of IBaseConfig. Login, user-existence, send-verify-code and store or
 * organization lookups take no token argument. The password, star, device and GbAddDeviceId calls
 * take the token explicitly on each call.
 */
package com.v2.clhttpclient.api.protocol.industry;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.AddGBEntryIdResult;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.CheckUserExistResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetGbAddDeviceIdResult;
import com.v2.clhttpclient.api.model.GetPKPriListResult;
import com.v2.clhttpclient.api.model.GetWatermarkInfo;
import com.v2.clhttpclient.api.model.IndustryCommResult;
import com.v2.clhttpclient.api.model.IndustryDeleteDeviceResult;
import com.v2.clhttpclient.api.model.LoginResult;
import com.v2.clhttpclient.api.model.SMBCheckVerifyCodeResult;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimit;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreAllCountResult;
import com.v2.clhttpclient.api.model.SMBGetStoreLinkListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupDeviceResult;
import com.v2.clhttpclient.api.model.SmbDeviceAddGroupResult;

import java.io.File;
import java.util.List;

/**
 * industryGetDeviceList is overloaded and resolved by its arguments. A four-argument call (token,
 * address_code, includeTypes, callback), whose third argument is a List, picks the
 * SMBGetDeviceListResult version. A five-argument call (token, account, group_id, name, callback)
 * picks the GBGetDeviceListResult version, so the callback type must match the variant chosen. The
 * two store-count methods share one bound, so a single callback type serves lookup by a list of
 * address codes or by one parent code. Values such as port, status and cursor are Strings, so
 * callers convert numbers themselves, e.g. with String.valueOf. industryRegisterUser is the only
 * method taking a File.
 */
public interface IIndustry extends IBaseConfig {

    <T extends IndustryCommResult> void industryAdminRegister(String token, String registerPhone, String password,
        String nickName, String verifyCode, String companyName, String companyScale, String companyIntroduction,
        String avatar, CLCallback<T> callBack);

    <T extends LoginResult> void industryLogin(String registerPhone, String password, String deviceSn, String deviceType,
        CLCallback<T> callBack);

    <T extends SMBLoginResult> void industryLoginWithAccount(String account, String code, CLCallback<T> callBack);

    <T extends SMBGetStoreAllCountResult> void industryGetStoreDeviceCountWithStoreIds(List<String> addressCodeList,
        CLCallback<T> callBack);

    <T extends SMBGetStoreAllCountResult> void industryGetStoreDeviceCountWithParentId(String parentAddressCode,
        CLCallback<T> callBack);

    <T extends SMBGetStoreListResult> void industryGetOrganizationListWithStoreId(String parentAddressCode,
        CLCallback<T> callBack);

    <T extends SMBGetStoreLinkListResult> void industryGetOrganizationLink(String address_code,
        CLCallback<T> callBack);

    <T extends GetWatermarkInfo> void industryGetWatermarkInfo(CLCallback<T> callBack);

    <T extends GetPKPriListResult> void industryGetPKPriList(String token, CLCallback<T> callBack);

    <T extends IndustryCommResult> void industryCheckUserExist(String registerPhone,
        CLCallback<T> callBack);

    <T extends IndustryCommResult> void industrySendVerifyCode(String registerPhone, String type,
        CLCallback<T> callBack);

    <T extends CheckUserExistResult> void checkUserExistBeforeLogin(String agent_id,
        CLCallback<T> callBack);

    <T extends SMBCheckVerifyCodeResult> void industryGetCheckVerityCode(String token,
        String register_phone, String type, CLCallback<T> callBack);

    <T extends SMBGetDeviceListResult> void industryGetDeviceList(String token,
        String address_code,List<String> includeTypes, CLCallback<T> callBack);

    <T extends SMBDevicePlayLimit> void industryGetStoreLimit(String token,
        String address_code, String device_sn, CLCallback<T> callBack);

    <T extends ChangePasswordResult> void industryChangePassword(String token,
        String user_password, String new_password, CLCallback<T> callBack);

    <T extends SmbDeviceAddGroupResult> void industryAddStarWithDeviceId(String token,
        String device_sn, String group_id, String user_id, CLCallback<T> callBack);

    <T extends SmbDeleteGroupDeviceResult> void industryDelStarWithDeviceId(String token,
        String device_sn,  String user_id, CLCallback<T> callBack);

    <T extends SMBGetDeviceListResult> void industryGetStarDeviceList(String token, String user_id
        , CLCallback<T> callBack);

    <T extends IndustryDeleteDeviceResult> void industryDeleteDevice(String token, String device_sn,
        String group_type, String ower_id, CLCallback<T> callBack);

    <T extends AddGBEntryIdResult> void industryCreateGbAddDeviceId(String token, String doman
        , String ip, String port, String id,String account, String password, CLCallback<T> callBack);

    <T extends IndustryCommResult> void industryUpdateGbAddDeviceId(String token, String deviceSn
        , String deviceName, String deviceitem, CLCallback<T> callBack);

    <T extends IndustryCommResult> void industryDeleteGbAddDeviceId(String token, String deviceSn
        ,String status, CLCallback<T> callBack);

    <T extends  GetGbAddDeviceIdResult> void industryQueryGbAddDeviceId(String token, String deviceSn
        ,String deviceName, String status, String cursor, CLCallback<T> callBack);

    <T extends GBGetDeviceListResult> void industryGetDeviceList(String token, String account,String group_id
        ,String name, CLCallback<T> callBack);

    <T extends IndustryCommResult> void industryRegisterUser(String token, String type
        , String user, String password, String code, String agentId, String mobile, String areaCode, String nickName, String email, File img, CLCallback<T> callBack);
}
