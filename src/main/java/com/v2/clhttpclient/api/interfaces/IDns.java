/*
 * Supplies the host or base address for each backend service the request wrappers call, one getter
 * per service. Purchase reads getPurchaseServer, and VIS reads getVISDomain.
 */
package com.v2.clhttpclient.api.interfaces;

public interface IDns {
    String getDnsServer();

    String getLookupServerBase();

    String getCloudServer();

    String getNewStunServer();

    String getNewReTurnServer();

    String getAlgCloudServer();

    String getAndLinkServer();

    String getMqttServer();

    String getSMBDomain();

    String getCasServer();

    String getIotH5Domain();

    String getUpdateServer();

    String getFmsDomain();

    String getPayServer();

    /**
     * Host for every request that Purchase sends.
     */
    String getPurchaseServer();

    /**
     * Used by VIS only when the region table returns an empty gateway.
     */
    String getVISDomain();

    String getArgusServer();

    String getCdsServer();

    String getLookupServer();

    String getOperateServer();

    String getXmppDomain();

    String getUpnsDomain();

    String getAdsServer();

    String getNewRetailDomain();

    String getSmbH5PageUrl();

    String getIndustryBiDomain();

    String getIotDomain();

    String getGatewayServer();

    String getGBAPIServer();

    String getSmbNoticeCenterUrl();
}
