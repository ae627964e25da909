package com.v2.clsdk.dns;

import android.net.Uri;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ThreadManager;
import com.v2.clsdk.model.DnsDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's server directory. The domains come from cloud.ini (copied from the assets of the
 * chosen environment) and from the start-up domain lookup. When the setting parking.server (a
 * Java system property) names a server, every service is reached there instead.
 */
public class CLDNS {
    public static final String TAG = "CLDNS";

    public enum ServerEnv {
        Pro, ProInt, Stg, StgInt
    }

    /** Where updateGlobalDomains gets the domains, and whom it tells. */
    public interface CLDNSDataSource {
        List<DnsDomain> getDnsDomains();

        void onResult(boolean succ, List<DnsDomain> domains);
    }

    public static final String SERVER_SETTING = "parking.server";
    public static final String FULL_RELAY_CHANNEL = "fullrelay";

    public static String sFilesDir = "";
    public static ServerEnv sServerEnv = ServerEnv.Pro;

    public static void init(String filesDir, ServerEnv env) {
        sFilesDir = filesDir == null ? "" : filesDir;
        sServerEnv = env;
        // cloud.ini may have been replaced for another environment: read it again
        ServerConfigWrapper.getInstance().uninit();
    }

    public static ServerEnv getServerEnv() {
        return sServerEnv;
    }

    public static String getConfigFilePath() {
        return sFilesDir + ServerConfigWrapper.CLOUD_INI;
    }

    public static String getCertFilePath() {
        return sFilesDir + "ca.crt";
    }

    /** Certificates are checked against ca.crt, except on a server named by the setting. */
    public static boolean verifySsl() {
        return standInServer() == null;
    }

    /** The server the setting names, as "scheme://host:port" without a trailing slash; else null. */
    public static String standInServer() {
        String server = System.getProperty(SERVER_SETTING);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /** A domain as a URL base ("https://host"). */
    public static String url(String domain) {
        String server = standInServer();
        if (server != null) {
            return server;
        }
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        return domain.startsWith("http://") || domain.startsWith("https://") ? domain : "https://" + domain;
    }

    /** A domain as a bare host name, for socket connections. */
    public static String host(String domain) {
        String server = standInServer();
        if (server != null) {
            return Uri.parse(server).getHost();
        }
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        return domain.contains("://") ? Uri.parse(domain).getHost() : domain;
    }

    public static ServerConfigWrapper config() {
        return ServerConfigWrapper.getInstance();
    }

    public static String getDnsServer() {
        return url(config().getDnsDomain());
    }

    public static String getLookupServer() {
        return host(config().getXmppDomain());
    }

    public static String getLookupServerBase() {
        return url(config().getXmppDomain());
    }

    public static String getSMBDomain() {
        return url(config().getSmbDomain());
    }

    public static String getIotDomain() {
        return url(config().getIotDomain());
    }

    public static String getLecamPurchaseServer() {
        return url(config().getLeCamPurchaseDomain());
    }

    public static String getNewStunServer() {
        return host(config().getNewStunDomain());
    }

    public static String getNewReTurnServer() {
        return host(config().getNewReTurnDomain());
    }

    public static String getFullRelayChannel() {
        return FULL_RELAY_CHANNEL;
    }

    /** The hosts the HTTP client pins its certificates for. */
    public static List<String> getDomainList() {
        List<String> hosts = new ArrayList<>();
        String[] domains = {config().getDnsDomain(), config().getSmbDomain(), config().getXmppDomain(),
                config().getLeCamPurchaseDomain(), config().getVisDomain(), config().getGBAPIDomain(),
                config().getAdsDomain(), config().getPurchaseDomain()};
        for (String domain : domains) {
            String host = host(domain);
            if (!TextUtils.isEmpty(host) && !hosts.contains(host)) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    /**
     * With autoDns on, asks the data source for the domains (up to retryTimes tries) on a worker
     * thread and writes what it gets over cloud.ini's values; then tells the data source.
     */
    public static void updateGlobalDomains(final boolean autoDns, final int retryTimes, final CLDNSDataSource dataSource) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DnsDomain> domains = null;
                if (autoDns) {
                    for (int i = 0; i < Math.max(1, retryTimes) && domains == null; i++) {
                        domains = dataSource.getDnsDomains();
                    }
                    if (domains != null) {
                        Map<String, String> map = new HashMap<>();
                        for (DnsDomain domain : domains) {
                            if (domain != null && !TextUtils.isEmpty(domain.getName()) && !TextUtils.isEmpty(domain.getUrl())) {
                                map.put(domain.getName(), domain.getUrl());
                            }
                        }
                        config().updateDomain(map);
                    }
                }
                CLLog.d(TAG, String.format("updateGlobalDomains autoDns=%s, domains=%s", autoDns, domains));
                dataSource.onResult(!autoDns || domains != null, domains);
            }
        });
    }
}
