/*
 * Builds purchase page URLs from the configured purchase domain. It goes through CLDNS.url, so the
 * parking.server setting replaces the domain when it is set.
 */
package com.v2.clsdk.esd;

import android.net.Uri;

import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.dns.ServerConfigWrapper;

/**
 * The page where a camera model's cloud service is bought, on the purchase server.
 */
public class PurchaseAddressBuilder {
    public static final String PATH = "/purchase/ipc";

    public static String getIPCPurchaseUrl(String productModel) {
        return Uri.parse(CLDNS.url(ServerConfigWrapper.getInstance().getPurchaseDomain()) + PATH).buildUpon()
                .appendQueryParameter("productModel", productModel).build().toString();
    }

    public static String getIPCInternationalPurchaseUrl(String productModel, String languageCode) {
        // Parses the URL above again and adds lang after productModel.
        return Uri.parse(getIPCPurchaseUrl(productModel)).buildUpon()
                .appendQueryParameter("lang", languageCode).build().toString();
    }
}
