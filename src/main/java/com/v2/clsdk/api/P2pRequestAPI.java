/*
 * Fetches the XMPP logon address and the logon privilege info for the product, using the key and
 * secret from the shared configuration. getXmppIPAddress signs a JSON query, sends it
 * synchronously to the purchase server from mDns and parses a nested JSON reply into an address
 * and port, returning null at any failed step. getLogonPrivs packs an XML request through
 * GZipUtils into a URL-encoded form field, posts it to the XMPP domain from mDns and returns the
 * parsed LogonPrivInfoResult.
 */
package com.v2.clsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.GZipUtils;
import com.v2.clsdk.model.LogonPrivInfoResult;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.httpclient.http.CLResponse;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * p2p 相关接口 合并 clsdk 当中 与之相关的 其他服务请求
 */
public class P2pRequestAPI extends BaseRequestWrapper {

    public static final String TAG = "P2pRequestAPI";
    public static final String LOGON_SERVER_ADDRESS = "/lookup/v1/address/get";                //获取云地址信息新接口
    public static final String LOGON_GET_PRIVS = "/tomcat-v1/homelink";        //获取权限信息
    public String XMPP_DOMAIN;

    public static P2pRequestAPI createUpnsRequest(BaseConfiguration config) {
        return new P2pRequestAPI(config);
    }

    public P2pRequestAPI(BaseConfiguration config) {
        mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    /**
     * The only signing hook here that returns a value: it computes MD5V1 over the text, keyed by
     * product_secret, through CoreServiceManager.
     */
    @Override
    public String signature(String original) {
        return CoreServiceManager.getInstance().signatureWithMD5V1((String) mConfig.getValue("product_secret"), original);
    }

    @Override
    public String signatureWithMD5(String original) {
        return null;
    }

    @Override
    public String signatureWithMD5V1(String original) {
        return null;
    }

    @Override
    public String signatureWithRSA(String original) {
        return null;
    }

    @Override
    public String encryptWithDES(String original) {
        return null;
    }

    public void setXmppDomain(String XmppDomain) {
        this.XMPP_DOMAIN = XmppDomain;
    }

    /**
     * 获取logon服务器的优先级信息接口
     * 新接口
     */
    public LogonIPAndPort getXmppIPAddress(Context context) {
        try {
            JSONObject params = new JSONObject();
            params.put("client_id", mConfig.getValue("product_key"));
            // Type 1 asks for the XMPP entry, and device_id is this client's own source id, so the
            // reply describes its own logon server.
            int type = 1;  // 查询xmpp的
            params.put("type", type);
            String selfCode = SessionDef.getSelfSrcId(context); // 查询自己的logon信息
            params.put("device_id", selfCode);
            // Signed before sign is added, so the signature covers only client_id, type and
            // device_id.
            String sign = signature(params.toString());
            params.put("sign", sign);

            CLResponse response = request(mDns.getPurchaseServer(), LOGON_SERVER_ADDRESS, params.toString());

            // A non-zero SDK code or an empty body means no address.
            if (response.getSdkCode() != 0) {
                return null;
            }
            String result = response.getMessage();
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject jsonResult = new JSONObject(result);
            // optInt gives 0 when failflag is absent, so a reply without that field counts as
            // success.
            if (jsonResult.optInt("failflag") == 0) {
                JSONObject data = jsonResult.optJSONObject("data");
                if (data != null) {
                    // xmpp holds JSON as a string and is parsed a second time; for example,
                    // {"address":"a","port":1234} yields ip a and port 1234. The port defaults to
                    // 0 when absent, but an empty address returns null.
                    String xmpp = data.optString("xmpp");
                    if (!TextUtils.isEmpty(xmpp)) {
                        jsonResult = new JSONObject(xmpp);
                        String address = jsonResult.optString("address");
                        int port = jsonResult.optInt("port");
                        if (!TextUtils.isEmpty(address)) {
                            LogonIPAndPort info = new LogonIPAndPort();
                            info.ip = address;
                            info.port = port;
                            return info;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught; they are logged and also end in null.
            CLLog.d(TAG, "json exception " + e.toString());
        }
        return null;
    }

    public LogonPrivInfoResult getLogonPrivs() {
        String logonParam = "";
        try {
            // The XML carries action getPrivs and the product key, then passes through
            // GZipUtils.encrypt and compressForGzip before it is URL-encoded as homelinkreq. If
            // any step throws, logonParam stays empty, and that empty value is what gets sent.
            String param = String.format("<?xml version=\"1.0\" encoding=\"utf-8\" ?><ExtendInfo><action>getPrivs</action><productKey>%s</productKey></ExtendInfo>", mConfig.getValue("product_key"));
            String base64str = GZipUtils.encrypt(param);
            String gzipstr = GZipUtils.compressForGzip(base64str);
            logonParam = String.format("homelinkreq=%s", URLEncoder.encode(gzipstr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestXmlSync(mDns.getXmppDomain(), LOGON_GET_PRIVS, logonParam, LogonPrivInfoResult.class);
    }
}
