/*
 * Sends requests for the region configuration and for service domain allocation, signing each with
 * the product key and secret from the shared configuration. getRegionList signs its JSON and sends
 * it asynchronously to the cloud server from mDns. getDynamicDomains builds header and body JSON,
 * adds a signature from AccessSignUtils and sends it synchronously to a domain chosen by the CLDNS
 * environment or a custom DNS. getSign and hmac build a date-scoped HMAC-SHA256 key chain. The
 * base-class hook overrides here all return null.
 */
package com.v2.clsdk.api;

import android.text.TextUtils;

import com.arcsoft.closeli.Closeli;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.RegionConfigList;
import com.v2.clsdk.BaseSDK;
import com.v2.clsdk.api.model.GetGlobalDomainsResult;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.HmacUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.utils.AccessSignUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsRequestAPI extends BaseRequestWrapper {
    public static final String TAG = "DnsRequestAPI";

    // url for request
    public static final String URL_GET_REGION_LIST_ALL = "/ms/v1/region/config/list";
    public static final String URL_DNS_ADDRESS = "/sentry/dns/app/services";  //dns服务地址

    // url for domain
    public static final String PRO_DOMAIN = "https://auto-link.camcloud.example";
    public static final String PRO_INI_DOMAIN = "https://link-hk.camcloud.example";
    public static final String STG_DOMAIN = "https://psh-link.stg.camcloud.example";
    public static final String PRO_DOMAIN_BJ4 = "https://link-dg.camcloud.example";

    public static DnsRequestAPI createDnsRequest(BaseConfiguration config) {
        return new DnsRequestAPI(config);
    }

    public DnsRequestAPI(BaseConfiguration config) {
        mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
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

    public <T extends RegionConfigList> void getRegionList(CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            // The signature covers only client_id and timestamp, since sign is added afterwards; a
            // JSONException is only printed and the request is still sent.
            String signature = signature(params.toString());
            params.put("sign", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getCloudServer(), URL_GET_REGION_LIST_ALL, params.toString(), callback);
    }

    /**
     * Puts retCode in the mac slot; for example, uuid u, key k, retCode r, ver 1 and time 5 give
     * id=u&key=k&mac=r&ver=1&time=5, which is then signed for server name dns-server. Returns null
     * if hmac throws.
     */
    private String getSign(String uuid, String retCode, long time, String productKey, String ver) {
        try {
            //此处确认下 uuid 这里填写什么
            return hmac((String) mConfig.getValue("product_secret"),
                    String.format("id=%s&key=%s&mac=%s&ver=%s&time=%d", uuid, productKey, retCode, ver, time), "dns-server");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Derives the key in steps: dateKey is HMAC-SHA256 of the yyyyMMdd date under the secret, and
     * signKey is HMAC-SHA256 of the UTF-8 server name under dateKey. The result is the hex
     * HMAC-SHA256 of data's SHA-256 digest under signKey, 64 hex characters, so the same data
     * signs differently on another day.
     */
    private String hmac(String secretKey, String data, String servername) throws IOException {
        // 获取UTC日期字符串，例如20151220
        String dateStr = getUTCTimeStr();

        //签名时对msg进行sha256
        byte[] msgBytes = DigestUtils.sha256(data);
        //使用dateStr对sercretKey进行hmac-sha256
        byte[] dateKey = HmacUtils.hmacSha256(secretKey, dateStr);
        //使用serverName对dateKey进行hmac-sha256
        byte[] signKey = HmacUtils.hmacSha256(dateKey, servername.getBytes("utf-8"));
        //使用signKey对msg进行hmac-sha256，获取签名
        return HmacUtils.hmacSha256Hex(signKey, msgBytes);
    }

    public static String getUTCTimeStr() {
        Calendar cal = Calendar.getInstance();
        // 首先要获取时区属性里面包含的偏移量
        int offset = cal.get(Calendar.ZONE_OFFSET);
        // 然后在Calendar中减去该偏移量就可以得到UTC时间了
        int dstoff = cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -(dstoff + offset));

        // The returned date is System.currentTimeMillis formatted as yyyyMMdd, for example
        // 20151220.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d);
    }

    /**
     * 动态域名分配
     * @param domainType 服务名称
     * @param macAddr    服务版本
     * @return
     */
    public GetGlobalDomainsResult getDynamicDomains(String domainType, String macAddr) {
        JSONObject headerParam = new JSONObject();
        JSONObject bodyParam = new JSONObject();
        long timeStamp = System.currentTimeMillis();
        String productKey = (String) mConfig.getValue("product_key");

        try {
            headerParam.put("agentinfo", "agent_type:" + "APP" + ";" + "sdk_version:" + BaseSDK.getSdkVersion());

            // 服务版本
            bodyParam.put("version", macAddr);
            // 服务名称
            bodyParam.put("services", domainType);
            // AppID
            bodyParam.put("product_key", productKey);
            // 业务编码(约定)服务器验证
            bodyParam.put("clientId", productKey);
            // 时间戳
            bodyParam.put("timestamp", String.valueOf(timeStamp));

            // 验证签名
            String product_secret = (String) mConfig.getValue("product_secret");
            // The international environments ProInt and StgInt sign with region abroad; every
            // other environment signs with china.
            String region = (CLDNS.getServerEnv() == CLDNS.ServerEnv.ProInt || CLDNS.getServerEnv() == CLDNS.ServerEnv.StgInt) ? "abroad" : "china";
            // The secret is followed by key=value pairs with no separators, in alphabetical key
            // order, with services fixed to closeli and version to v1; for example, product key pk
            // and timestamp 42 give
            // <secret>clientId=pkproduct_key=pkservices=closelitimestamp=42version=v1.
            String signature = String.format("%sclientId=%sproduct_key=%sservices=%stimestamp=%dversion=%s",
                    mConfig.getValue("product_secret"), productKey, productKey, "closeli", timeStamp, "v1");
            bodyParam.put("signature", AccessSignUtils.genSha256Sign(product_secret, signature, "sentry", region));

            String domain;
            // A non-empty custom DNS wins; otherwise Pro and ProInt get their own domains, and
            // every other environment, StgInt included, gets the staging domain.
            if(!TextUtils.isEmpty(Closeli.getCustomDns())) {
                domain = Closeli.getCustomDns();
            }else if(CLDNS.getServerEnv() == CLDNS.ServerEnv.Pro) {
                domain = PRO_DOMAIN;
            }else if(CLDNS.getServerEnv() == CLDNS.ServerEnv.ProInt) {
                domain = PRO_INI_DOMAIN;
            }else {
                domain = STG_DOMAIN;
            }

            // Sent synchronously with no callback; any exception while building or sending yields
            // null.
            return request(domain, URL_DNS_ADDRESS, headerParam.toString(), bodyParam.toString(),
                    GetGlobalDomainsResult.class, null);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
