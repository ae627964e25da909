/*
 * Holds one shared BaseConfiguration and four request wrappers (ESD, P2P, DNS, SMB) built on it,
 * reached through a lazily created static instance. init must run first: it creates the
 * configuration, builds each wrapper on it and points each at its own CLDNS server with one shared
 * Dns instance. Until then the getters return null and setConfig does nothing. setConfig writes
 * into that same configuration object, which the DNS, P2P and SMB wrappers store as mConfig, so
 * later key changes reach them without another init.
 */
package com.v2.clsdk.api;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clsdk.Dns;
import com.v2.clsdk.dns.CLDNS;

public class APIManager {
    public BaseConfiguration mDefaultConfig;
    public DnsRequestAPI mDnsRequestAPI;
    public P2pRequestAPI mP2pRequestAPI;
    public EsdRequestAPI mEsdRequestAPI;
    public SmbProductAPI mSmbProductAPI;

    public static com.v2.clsdk.api.APIManager mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static com.v2.clsdk.api.APIManager getInstance() {
        if (mInstance == null) {
            mInstance = new com.v2.clsdk.api.APIManager();
        }

        return mInstance;
    }

    /**
     * Builds text of the form Android/(model;sdkLevel;hemu_android); for example, model X1 on SDK
     * 30 gives Android/(X1;30;hemu_android).
     */
    private String getUserAgent() {
        StringBuilder sb = new StringBuilder();
        sb.append("Android/(");
        sb.append(android.os.Build.MODEL);
        sb.append(";")
                .append(android.os.Build.VERSION.SDK_INT)
                .append(";")
                .append("hemu_android").append(")");
        return sb.toString();
    }

    /**
     * 初始化全局变量
     * @param source
     * @param productKey
     * @param productSecret
     * @param version
     */
    public void init(BaseConfiguration.BaseConfigDataSource source, String productKey, String productSecret, String version) {
        mDefaultConfig = BaseConfiguration.createConfig(source, productKey, productSecret, version);

        // One Dns instance is shared by all four wrappers, while each wrapper gets its own domain
        // from CLDNS.
        IDns defaultDns = Dns.createInstance();

        mEsdRequestAPI = EsdRequestAPI.createEsdRequest(mDefaultConfig);
        mEsdRequestAPI.setRequestDomain(CLDNS.getLecamPurchaseServer(), defaultDns);

        mP2pRequestAPI = P2pRequestAPI.createUpnsRequest(mDefaultConfig);
        mP2pRequestAPI.setRequestDomain(CLDNS.getLookupServerBase(), defaultDns);

        mDnsRequestAPI = DnsRequestAPI.createDnsRequest(mDefaultConfig);
        mDnsRequestAPI.setRequestDomain(CLDNS.getDnsServer(), defaultDns);

        mSmbProductAPI = SmbProductAPI.createSmbProductRequest(mDefaultConfig);
        mSmbProductAPI.setRequestDomain(CLDNS.getSMBDomain(), defaultDns);
    }

    /**
     * 更新请求配置
     * @param key
     * @param value
     */
    public void setConfig(String key, String value) {
        // Before init there is no configuration, so the update is silently dropped.
        if (mDefaultConfig != null) {
            mDefaultConfig.setString(key, value);
        }
    }

    public BaseConfiguration getDefaultConfig() {
        return mDefaultConfig;
    }

    /**
     * 获取同步服务器地址的请求接口
     * @return
     */
    public DnsRequestAPI getDnsRequestAPI() {
        return mDnsRequestAPI;
    }

    /**
     * 获取p2p请求接口
     * @return
     */
    public P2pRequestAPI getP2pRequestAPI() {
        return mP2pRequestAPI;
    }

    /**
     * 获取ESD 请求借口
     * @return
     */
    public EsdRequestAPI getEsdAPI() {
        return mEsdRequestAPI;
    }

    /**
     * 取SMB 的请求接口
     * @return
     */
    public SmbProductAPI getSmbProductAPI() {
        return mSmbProductAPI;
    }
}
