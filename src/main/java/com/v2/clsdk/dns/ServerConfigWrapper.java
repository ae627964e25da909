/*
 * Reads service host names from an INI config through one lazily created shared instance. The
 * constructor opens an IniReader on the path CLDNS reports. Every getter passes one fixed key to
 * parse, so all getters share its handling of an empty key and of a missing reader. update
 * re-reads a given file and updateDomain pushes a key/value map into the reader; both depend on
 * the reader still being present. uninit drops the reader and the shared instance, so the next
 * getInstance call builds a fresh wrapper from the config path.
 */
package com.v2.clsdk.dns;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import java.util.Map;

public class ServerConfigWrapper {

    public static final String TAG = "ServerConfigWrapper";

    /**
     * Set in the constructor and cleared only by uninit. While it is null, every lookup returns an
     * empty string and both update methods do nothing.
     */
    public IniReader mIniReader = null;

    /*关键域名config key*/
    public static final String DNS_DOMAIN_KEY = "dns_server_ip";
    public static final String OPERATE_DOMAIN_KEY = "operate_ip";
    public static final String GATEWAY_DOMAIN_KEY = "gw_server_ip";
    public static final String CAS_DOMAIN_KEY = "cas_server_ip";
    public static final String UPNS_DOMAIN_KEY = "upns_pnserver";
    public static final String VMS_CLIENT_DOMAIN_KEY = "vmsclient_server_name";
    public static final String IOT_DOMAIN_KEY = "iot_server_ip";
    public static final String MQTT_DOMAIN_KEY = "mqtt_server_ip";
    public static final String PURCHASE_DOMAIN_KEY = "purchase_service_ip";
    public static final String PAY_DOMAIN_KEY = "pay_server_ip";
    public static final String STUN_DOMAIN_KEY = "stun_server_ip";
    public static final String RELAY_DOMAIN_KEY = "relay_server_ip";
    public static final String ANDLINK_DOMAIN_KEY = "andlink_server_ip";
    public static final String OPENAPI_DOMAIN_KEY = "open_third_server_ip";
    public static final String API_DOMAIN_KEY = "api_server_ip";
    public static final String LECAM_PURCHASE_DOMAIN_KEY = "lecam_purchase_server_ip";
    public static final String ARGUS_DOMAIN_KEY = "argus_server_ip";
    public static final String UPDATE_DOMAIN_KEY = "auto_update_server_ip";
    public static final String VIS_DOMAIN_KEY = "vis_server_ip";
    public static final String ADS_DOMAIN_KEY = "ads_server_ip";
    public static final String CDS_DOMAIN_KEY = "cds_server_ip";
    public static final String ALG_DOMAIN_KEY = "alg_server_ip";
    public static final String INDUSTRY_BI_DOMAIN_KEY = "industry_bi_server_name"; //行业大屏地址
    public static final String XMPP_DOMAIN_KEY = "upns_xmpp_ip";
    //关于GB28181的
    public static final String GB_API_DOMAIN_KEY = "gb_api_server";

    public static final String NEW_RETURN_DOMAIN_KEY = "new_return_server";
    public static final String NEW_STUN_DOMAIN_KEY = "new_stun_server";
    public static final String NEW_RETAIL_DOMAIN_KEY = "retail_server_name"; //零售机地址

    //关于SMB的域名
    public static final String SMB_DOMAIN_KEY = "closeliSMB_server_ip"; // 家庭服务
    public static final String SMB_H5_KEY = "h5_server"; // 家庭服务H5

    public static final String FMS_DOMAIN_KEY = "fms_server"; //检测平台
    public static final String SMB_NOTICE_CENTER_KEY = "notice_center"; //消息中心
    public static final String IOT_H5_DOMAIN_KEY = "iot_h5_server"; //iot优惠券

    /**
     * File names of the INI variants. Nothing in this class chooses among them, since the
     * constructor reads whatever path CLDNS returns.
     */
    public static final String CLOUD_INI = "cloud.ini";
    public static final String CLOUD_INI_STG = "cloud_stg.ini";
    public static final String CLOUD_INI_STG_INT = "cloud_stg_int.ini";
    public static final String CLOUD_INI_PRO = "cloud_pro.ini";
    public static final String CLOUD_INI_PRO_INT = "cloud_pro_int.ini";

    /**
     * volatile so that the double-checked lock in getInstance gives other threads a fully built
     * wrapper.
     */
    public static volatile ServerConfigWrapper INSTANCE;
    public static ServerConfigWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (ServerConfigWrapper.class) {
                // Checked again under the class lock, so two threads that both pass the first
                // check still create only one wrapper.
                if (INSTANCE == null) {
                    INSTANCE = new ServerConfigWrapper();
                }
            }
        }
        return INSTANCE;
    }

    public ServerConfigWrapper() {
        // The path is read once, at construction. A different file takes effect only through
        // update, or through a new instance after uninit.
        mIniReader = new IniReader(CLDNS.getConfigFilePath());
    }

    /**
     * 获取配置信息
     */
    private String parse(String key) {
        // An empty or null key yields null, while a missing reader yields an empty string, so
        // callers can tell the two cases apart.
        if(TextUtils.isEmpty(key)) {
            CLLog.e(TAG, "key is null");
            return null;
        }

        if(mIniReader == null) {
            return "";
        }
        // Whatever the reader holds for the key, including its result for an absent key, is
        // returned unchanged.
        return mIniReader.getValue(key);
    }
    public String getDnsDomain() {
        return parse(DNS_DOMAIN_KEY);
    }

    public String getOperateDomain() {
        return parse(OPERATE_DOMAIN_KEY);
    }

    /**
     * Despite the name, returns the configured gateway host value, not the key.
     */
    public String getGatewayDomainKey() {
        return parse(GATEWAY_DOMAIN_KEY);
    }

    public String getCasDomain() {
        return parse(CAS_DOMAIN_KEY);
    }

    public String getUpnsDomain() {
        return parse(UPNS_DOMAIN_KEY);
    }

    public String getVmsClientDomain() {
        return parse(VMS_CLIENT_DOMAIN_KEY);
    }

    public String getIotDomain() {
        return parse(IOT_DOMAIN_KEY);
    }

    public String getMqttDomain() {
        return parse(MQTT_DOMAIN_KEY);
    }

    public String getPurchaseDomain() {
        return parse(PURCHASE_DOMAIN_KEY);
    }

    public String getPayDomain() {
        return parse(PAY_DOMAIN_KEY);
    }

    public String getStunDomain() {
        return parse(STUN_DOMAIN_KEY);
    }

    public String getNewStunDomain() {
        return parse(NEW_STUN_DOMAIN_KEY);
    }

    public String getRelayDomain() {
        return parse(RELAY_DOMAIN_KEY);
    }

    public String getAndLinkDomain() {
        return parse(ANDLINK_DOMAIN_KEY);
    }

    public String getOpenApiDomain() {
        return parse(OPENAPI_DOMAIN_KEY);
    }

    public String getApiDomain() {
        return parse(API_DOMAIN_KEY);
    }

    public String getLeCamPurchaseDomain() {
        return parse(LECAM_PURCHASE_DOMAIN_KEY);
    }

    public String getArgusDomain() {
        return parse(ARGUS_DOMAIN_KEY);
    }

    public String getUpdateDomain() {
        return parse(UPDATE_DOMAIN_KEY);
    }

    public String getVisDomain() {
        return parse(VIS_DOMAIN_KEY);
    }

    public String getAdsDomain() {
        return parse(ADS_DOMAIN_KEY);
    }

    public String getCdsDomain() {
        return parse(CDS_DOMAIN_KEY);
    }

    public String getAlgDomain() {
        return parse(ALG_DOMAIN_KEY);
    }

    public String getIndustryBiDomain() {
        return parse(INDUSTRY_BI_DOMAIN_KEY);
    }

    public String getXmppDomain() {
        return parse(XMPP_DOMAIN_KEY);
    }

    public String getNewReTurnDomain() {
        return parse(NEW_RETURN_DOMAIN_KEY);
    }

    public String getSmbDomain() {
        return parse(SMB_DOMAIN_KEY);
    }

    /**
     * Despite the name, returns the configured retail host value, not the key.
     */
    public String getNewRetailDomainKey() {
        return parse(NEW_RETAIL_DOMAIN_KEY);
    }

    // 获取H5地址
    public String getSmbH5Server() {
        return parse(SMB_H5_KEY);
    }

    public String getFmsDomain() {
        return parse(FMS_DOMAIN_KEY);
    }

    public String getGBAPIDomain() {
        return parse(GB_API_DOMAIN_KEY);
    }

    public String getIotH5Domain() {
        return parse(IOT_H5_DOMAIN_KEY);
    }

    public String getSMBNoticeCenterServer() {
        return parse(SMB_NOTICE_CENTER_KEY);
    }

    /**
     * Reloads from filePath, which may differ from the constructor's path. After uninit the call
     * is silently ignored because no reader remains.
     */
    public void update(String filePath) {
        if(mIniReader != null) {
            //强制重新加载
            mIniReader.read(filePath, true);
        }
    }

    /**
     * Returns false without changing anything when the reader is gone; otherwise returns whatever
     * IniReader.update reports for the map.
     */
    public boolean updateDomain(Map<String, String> map) {
        if(mIniReader == null) {
            CLLog.d(TAG, "updateDomain IniReader is null");
            return false;
        }
        return mIniReader.update(map);
    }

    /**
     * Clears the shared instance as well as the reader. Code still holding the old wrapper then
     * gets empty strings from every getter, while getInstance builds a new wrapper. The lock here
     * is on this instance, not on the class lock that getInstance uses.
     */
    public synchronized void uninit() {
        mIniReader = null;
        INSTANCE = null;
    }
}
