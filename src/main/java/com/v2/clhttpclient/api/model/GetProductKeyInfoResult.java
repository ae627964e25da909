/*
 * Holds a product-key lookup result: an int flag, a message and an attributes object kept as a
 * Gson JsonObject whose structure is not fixed here.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.JsonObject;

import java.util.Locale;

public class GetProductKeyInfoResult {
    /**
     * Starts at -1, so an instance whose flag was never set reports -1 rather than 0.
     */
    public int failflag =-1;
    public String failmsg;
    public JsonObject attributes;

    public JsonObject getAttributes() {
        return attributes;
    }

    public int getFailflag() {
        return failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }

    public void setFailflag(int failflag) {
        this.failflag = failflag;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    @Override
    public String toString() {
        // A null attributes object is printed as the text null instead of having toString called
        // on it.
        return String.format(Locale.CHINA,
                "[failflag=%d, failmsg=%s, attributes=%s]",
                failflag, failmsg, (attributes == null) ? null : attributes.toString());
    }
}
