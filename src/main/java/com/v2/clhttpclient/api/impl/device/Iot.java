/*
 * Builds signed JSON requests for a cloud IoT service that handles wired gateways and door locks,
 * and sends each one asynchronously, with the reply going to the caller's callback. Most methods
 * follow the same flow: read product_key and usually token from mConfig, add a current timestamp
 * and the method's arguments with putOpt, sign the serialized object, add the result as "sig", and
 * post the string to the IoT domain from mDns. bellWakeUp works differently: it nests its payload
 * as a string, signs with signatureWithMD5 under the key "signature", and posts to the purchase
 * server. The only state shared between calls is mDns and mConfig, both set by the constructor.
 */
package com.v2.clhttpclient.api.impl.device;

import annotation.param.ParamMarker;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AddIotDoorLockResult;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.GetDoorLockDetailResult;
import com.v2.clhttpclient.api.model.GetDoorLockPwdListResult;
import com.v2.clhttpclient.api.model.GetFirmWareDetailResult;
import com.v2.clhttpclient.api.model.GetGatewayServerInfo;
import com.v2.clhttpclient.api.model.IotCommonResult;
import com.v2.clhttpclient.api.protocol.device.IIot;
import com.v2.clsdk.common.utils.ClSDKUtils;

import common.util.json.JsonParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method reads the inherited mDns and mConfig fields, so both must be set before any
 * call is made.
 */
public class Iot extends BaseRequestWrapper implements IIot {
    public static final String TAG = "Iot";

    /**
     * Each path is relative to the host that requestAsync receives; every constant except
     * URL_BELL_WAKE_UP is paired with mDns.getIotDomain().
     */
    public static final String URL_WIRED_BIND = "/iot/v1/gw/wired/bind.json";
    public static final String URL_SERVER_INFO = "/iot/v2/server/info.json";
    public static final String URL_DEVIDE_UPDATE = "/iot/v1/device/update.json";
    /**
     * This path is paired with mDns.getPurchaseServer() instead of the IoT domain.
     */
    public static final String URL_BELL_WAKE_UP = "/lookup/sigV2/bellWakeUp";


    /**
     * The door lock endpoints mix v1 and v2 paths, so each one must keep the exact version prefix
     * shown.
     */
    public static final String URL_ADD_LOCK_URL ="/iot/v2/sd/add.json";
    public static final String URL_GET_DETAIL ="/iot/v1/sd/ext/detail.json";
    public static final String URL_DELETE_DOORLOCK ="/iot/v2/sd/delete.json";
    public static final String URL_PASSWORD_LIST ="/iot/v1/sd/pwd/list.json";
    public static final String URL_ADD_PWD ="/iot/v1/sd/pwd/add.json";
    public static final String URL_DELETE_PASSWORD = "/iot/v1/sd/pwd/delete.json";
    public static final String URL_RENAME_PASSWORD = "/iot/v1/sd/pwd/rename.json";
    public static final String  URL_FIRMWARE_DETAIL ="/iot/v1/sd/firmware/detail.json";
    public static final String URL_ADD_PASSWORD_TEMP = "/iot/v1/sd/pwd/temp/add.json";


    /**
     * Stores the collaborators as they are passed in; a null dns leads to a NullPointerException
     * in every request method when it asks for a host.
     */
    public Iot(@ParamMarker IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration configuration) {
        // Returns null because each request method below builds its own base fields instead of
        // taking shared ones from here.
        return null;
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Hands the pair to the base class and returns its boolean result unchanged.
        return setConfigParams(key, value);
    }

    @Override
    public <T extends IotCommonResult> void bindWiredGateway(String usrNo, String phone, CLCallback<T> cb) {
        // The arguments are renamed on the wire: usrNo is sent as gwMac and phone as appShortPk,
        // while the account and app token come from the CloudManager singleton.
        JSONObject params = new JSONObject();

        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("userName", CloudManager.getInstance().getAccount());
            params.putOpt("gwMac", usrNo);
            params.putOpt("appShortPk", phone);
            params.putOpt("appToken", CloudManager.getInstance().getToken());
            // The bind type is fixed at "1" for this wired bind call.
            params.putOpt("type", "1");

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns at once; the response arrives later through cb.
        requestAsync(mDns.getIotDomain(), URL_WIRED_BIND, params.toString(), cb);
    }

    @Override
    public <T extends GetGatewayServerInfo> void getGatewayServerInfo(String gwMac, CLCallback<T> cb) {
        JSONObject params = new JSONObject();

        try {
            // Unlike the other IoT calls, this one sends no token and catches any Exception, not
            // just JSONException.
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("gwMac", gwMac);
            // protoType is fixed at "2" and goes into the signed fields.
            params.putOpt("protoType", "2");

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_SERVER_INFO, params.toString(), cb);
    }



    @Override
    public <T extends IotCommonResult> void updateGatewayDevice(String devideid, int type, String name, String status, CLCallback<T> cb) {
        JSONObject params = new JSONObject();

        try {

            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac", devideid);
            // type is put as an int, so it is serialized as a JSON number, while the other calls
            // use string codes such as "12".
            params.putOpt("type", type);
            // name and status are optional; when either is null the key is left out, which
            // org.json's putOpt would also do on its own.
            if(name != null)
            {
                params.putOpt("name", name);
            }
            if(status != null)
            {
                params.putOpt("status", status);
            }

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_DEVIDE_UPDATE, params.toString(), cb);
    }

    @Override
    public <T extends BellWakeUpResult> void bellWakeUp(String deviceid , CLCallback<T> cb) {

        // bellWakeUp uses two JsonParams objects: an inner payload and an outer envelope that
        // carries it.
        JsonParams params = new JsonParams();
        JsonParams jsonObject = new JsonParams();
        jsonObject.put("deviceid", deviceid);
        // String.valueOf turns a null product_key into the literal text "null" rather than
        // dropping the field.
        jsonObject.put("productkey", String.valueOf(mConfig.getValue("product_key")));
        jsonObject.put("wakeup", "1");

        params.put("accessKey", String.valueOf(mConfig.getValue("product_key")));
        // The inner object is stored as a serialized string, so the server gets an escaped JSON
        // string, not a nested object.
        params.put("jsonObject", jsonObject.toString());

        // Signs the envelope, which holds accessKey and the inner string, before "signature" is
        // added, and uses the MD5 signing variant rather than signature().
        String sig = this.signatureWithMD5(params.toString());
        params.put("signature", sig);


        requestAsync(mDns.getPurchaseServer(), URL_BELL_WAKE_UP, params.toString(), cb);

    }

    @Override
    public <T extends AddIotDoorLockResult> void addIOTDoorLock(String phone,String mac,String imei,String modelId,String name,
                                                                String deviceUnitType,String deviceSerial,String deviceVersion,
                                                                String deviceFirmwareVersion,String nbIotVersion,String bluetoothVersion,
                                                                String fingerprintVersion, CLCallback<T> cb) {


        JSONObject params = new JSONObject();
        try {
            // With putOpt, a null argument such as a missing imei or version just omits that key,
            // and the request is still signed and sent.
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("userMail", CloudManager.getInstance().getAccount());
            // The "password" field carries the short token from CloudManager, not a value the
            // caller supplies.
            params.putOpt("password", CloudManager.getInstance().getShortToken());
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            // Device type code "12" and the constant remark are fixed for every lock added through
            // this method.
            params.putOpt("deviceTypeCode","12");
            params.putOpt("appShortPk",phone);
            params.putOpt("mac",mac);
            params.putOpt("imei",imei);
            params.putOpt("modelId",modelId);
            params.putOpt("name",name);
            params.putOpt("remark","XXX");
            params.putOpt("deviceUnitType",deviceUnitType);
            params.putOpt("deviceSerial",deviceSerial);
            params.putOpt("deviceVersion",deviceVersion);
            params.putOpt("deviceFirmwareVersion",deviceFirmwareVersion);
            params.putOpt("nbIotVersion",nbIotVersion);
            params.putOpt("bluetoothVersion",bluetoothVersion);
            params.putOpt("fingerprintVersion",fingerprintVersion);

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_ADD_LOCK_URL, params.toString(), cb);

    }



    @Override
    public <T extends IotCommonResult> void deleteIOTDoorLock(String mac, CLCallback<T> cb) {

        // Delete, detail and firmware lookups send the same base fields plus mac and the fixed
        // type code "12"; only the endpoint differs.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac",mac);
            params.putOpt("deviceTypeCode","12");

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_DELETE_DOORLOCK, params.toString(), cb);

    }

    @Override
    public <T extends GetDoorLockDetailResult> void getDoorLockDetail(String mac, CLCallback<T> cb) {

        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac",mac);
            params.putOpt("deviceTypeCode","12");

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_GET_DETAIL, params.toString(), cb);

    }

    @Override
    public <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String mac, String pwdType, CLCallback<T> cb) {

        // pwdType is passed through unchecked as the list filter; if it is null, the key is
        // omitted.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac",mac);
            params.putOpt("deviceTypeCode","12");
            params.putOpt("pwdType",pwdType);

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_PASSWORD_LIST, params.toString(), cb);
    }

    @Override
    public <T extends IotCommonResult> void addDoorLockPwd(String mac, String pwdType, String pwdUid, String name, String expireType, String startTime,String expireTime, CLCallback<T> cb) {

        // The start and expiry values and expireType are forwarded as strings with no parsing, so
        // the caller must supply them in the form the server expects.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac",mac);
            params.putOpt("deviceTypeCode","12");
            params.putOpt("pwdType",pwdType);
            params.putOpt("pwdUid",pwdUid);
            params.putOpt("name",name);
            params.putOpt("expireType",expireType);
            params.putOpt("startTime",startTime);
            params.putOpt("expireTime",expireTime);


            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_ADD_PWD, params.toString(), cb);

    }

    @Override
    public <T extends IotCommonResult> void deleteDoorLockPwd(String pwdKey, CLCallback<T> cb) {

        // A password is deleted by its pwdKey alone, with no mac or deviceTypeCode, so the key
        // must identify the password on its own.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("pwdKey",pwdKey);

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_DELETE_PASSWORD, params.toString(), cb);

    }

    @Override
    public <T extends IotCommonResult> void renameDoorLockPwd(String name, String pwdKey, CLCallback<T> cb) {

        // Rename is also keyed only by pwdKey; a null name omits the field instead of clearing it.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("name",name);
            params.putOpt("pwdKey",pwdKey);

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_RENAME_PASSWORD, params.toString(), cb);

    }

    @Override
    public <T extends GetFirmWareDetailResult> void getFirmwareDetail(String mac, CLCallback<T> cb) {

        // Built the same way as getDoorLockDetail; only the endpoint and the result type differ.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac",mac);
            params.putOpt("deviceTypeCode","12");

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getIotDomain(), URL_FIRMWARE_DETAIL, params.toString(), cb);

    }

    @Override
    public <T extends IotCommonResult> void addDoorLockTempPwd(String mac, String pwdUid, String deviceTypeCode, String pwd, String startTime, String expireTime, CLCallback<T> cb) {
        // Unlike the other lock calls, deviceTypeCode comes from the caller rather than being
        // fixed at "12", and the temporary pwd value is sent exactly as given.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("pwdUid",pwdUid);
            params.putOpt("mac",mac);
            params.putOpt("deviceTypeCode",deviceTypeCode);
            params.putOpt("pwd",pwd);
            params.putOpt("startTime",startTime);
            params.putOpt("expireTime",expireTime);

            // 计算签名
            String sig = this.signature(params.toString());
            params.putOpt("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts to the temporary-password endpoint; only JSONException is caught above, so any
        // other runtime exception reaches the caller before the request is sent.
        requestAsync(mDns.getIotDomain(), URL_ADD_PASSWORD_TEMP, params.toString(), cb);
    }


}
