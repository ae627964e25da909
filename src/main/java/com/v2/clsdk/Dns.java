/*
 * Each getter reads one domain from the wrapper that ServerConfigWrapper.getInstance() returns and
 * passes it through CLDNS.url or CLDNS.host. Only the STUN, TURN and lookup-server getters use
 * host; all the others use url. Nothing is cached, so a change to the wrapper shows on the next
 * call. getLookupServerBase, getLookupServer and getXmppDomain all read the same XMPP domain.
 */
package com.v2.clsdk;

import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.dns.ServerConfigWrapper;

/**
 * The API objects' server directory: each service's domain from cloud.ini, as CLDNS gives it.
 */
public class Dns implements IDns {

    /**
     * Returns a new object on each call. Instances hold no state, so every one reads from the same
     * wrapper.
     */
    public static IDns createInstance() {
        return new Dns();
    }

    /**
     * Asks ServerConfigWrapper.getInstance() on every call instead of keeping a reference, so each
     * getter sees the wrapper's current values.
     */
    public ServerConfigWrapper config() {
        return ServerConfigWrapper.getInstance();
    }

    @Override
    public String getDnsServer() {
        // The url-form getters differ only in which wrapper field they read; CLDNS.url decides
        // what is added to the domain.
        return CLDNS.url(config().getDnsDomain());
    }

    @Override
    public String getLookupServerBase() {
        // Same domain as getXmppDomain and getLookupServer. This getter and getXmppDomain use the
        // url form, while getLookupServer uses host.
        return CLDNS.url(config().getXmppDomain());
    }

    @Override
    public String getCloudServer() {
        return CLDNS.url(config().getApiDomain());
    }

    @Override
    public String getNewStunServer() {
        // The STUN and TURN domains go through CLDNS.host rather than url, as the lookup server
        // does.
        return CLDNS.host(config().getNewStunDomain());
    }

    @Override
    public String getNewReTurnServer() {
        return CLDNS.host(config().getNewReTurnDomain());
    }

    @Override
    public String getAlgCloudServer() {
        return CLDNS.url(config().getAlgDomain());
    }

    @Override
    public String getAndLinkServer() {
        return CLDNS.url(config().getAndLinkDomain());
    }

    @Override
    public String getMqttServer() {
        return CLDNS.url(config().getMqttDomain());
    }

    @Override
    public String getSMBDomain() {
        return CLDNS.url(config().getSmbDomain());
    }

    @Override
    public String getCasServer() {
        return CLDNS.url(config().getCasDomain());
    }

    @Override
    public String getIotH5Domain() {
        return CLDNS.url(config().getIotH5Domain());
    }

    @Override
    public String getUpdateServer() {
        return CLDNS.url(config().getUpdateDomain());
    }

    @Override
    public String getFmsDomain() {
        return CLDNS.url(config().getFmsDomain());
    }

    @Override
    public String getPayServer() {
        return CLDNS.url(config().getPayDomain());
    }

    @Override
    public String getPurchaseServer() {
        return CLDNS.url(config().getPurchaseDomain());
    }

    @Override
    public String getVISDomain() {
        return CLDNS.url(config().getVisDomain());
    }

    @Override
    public String getArgusServer() {
        return CLDNS.url(config().getArgusDomain());
    }

    @Override
    public String getCdsServer() {
        return CLDNS.url(config().getCdsDomain());
    }

    @Override
    public String getLookupServer() {
        // Host form of the XMPP domain; getLookupServerBase and getXmppDomain return its url form.
        return CLDNS.host(config().getXmppDomain());
    }

    @Override
    public String getOperateServer() {
        return CLDNS.url(config().getOperateDomain());
    }

    @Override
    public String getXmppDomain() {
        return CLDNS.url(config().getXmppDomain());
    }

    @Override
    public String getUpnsDomain() {
        return CLDNS.url(config().getUpnsDomain());
    }

    @Override
    public String getAdsServer() {
        return CLDNS.url(config().getAdsDomain());
    }

    @Override
    public String getNewRetailDomain() {
        return CLDNS.url(config().getNewRetailDomainKey());
    }

    @Override
    public String getSmbH5PageUrl() {
        return CLDNS.url(config().getSmbH5Server());
    }

    @Override
    public String getIndustryBiDomain() {
        return CLDNS.url(config().getIndustryBiDomain());
    }

    @Override
    public String getIotDomain() {
        return CLDNS.url(config().getIotDomain());
    }

    @Override
    public String getGatewayServer() {
        return CLDNS.url(config().getGatewayDomainKey());
    }

    @Override
    public String getGBAPIServer() {
        return CLDNS.url(config().getGBAPIDomain());
    }

    @Override
    public String getSmbNoticeCenterUrl() {
        return CLDNS.url(config().getSMBNoticeCenterServer());
    }
}
