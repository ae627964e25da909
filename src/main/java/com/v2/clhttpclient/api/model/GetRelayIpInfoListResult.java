/*
 * Holds a relay address listing: a string flag and message, a username and a list of RelayIpInfo
 * entries, each describing one device channel with a private IP and a relay host and port. All
 * values, ports included, are strings passed through getters and setters unchanged. The two
 * toString methods render the outer fields and, when the list is present, each entry through its
 * own toString, giving one line of text for logging.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;
import java.util.Locale;

public class GetRelayIpInfoListResult {

    public String failflag;
    public String failmsg;
    public String username;
    /**
     * Null until set; toString prints it as null rather than failing.
     */
    public List<RelayIpInfo> iplist;

    public String getFailflag() {
        return failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    public List<RelayIpInfo> getIplist() {
        return iplist;
    }

    public String getUsername() {
        return username;
    }

    public void setFailflag(String failflag) {
        this.failflag = failflag;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    public void setIplist(List<RelayIpInfo> iplist) {
        this.iplist = iplist;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // With only %s placeholders, Locale.CHINA does not change how the strings appear. A null
        // list is turned into null before formatting, so toString is never called on it.
        return String.format(
                Locale.CHINA,
                "[failflag=%s, failmsg=%s, username=%s, iplist=%s]",
                failflag,
                failmsg,
                username,
                (iplist == null) ? null : iplist.toString());
    }

    /**
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * GetRelayIpInfoListResult and code outside must create it through an outer instance.
     */
    public class RelayIpInfo {

        public String deviceid;
        public String channelNo;
        public String privateip;
        public String relayhost;
        /**
         * The port is held as a string, so callers must parse it to a number and handle a null or
         * non-numeric value themselves.
         */
        public String relayport;
        public String channelname;

        public String getChannelNo() {
            return channelNo;
        }

        public String getChannelname() {
            return channelname;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public String getPrivateip() {
            return privateip;
        }

        public String getRelayhost() {
            return relayhost;
        }

        public String getRelayport() {
            return relayport;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setChannelname(String channelname) {
            this.channelname = channelname;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setPrivateip(String privateip) {
            this.privateip = privateip;
        }

        public void setRelayhost(String relayhost) {
            this.relayhost = relayhost;
        }

        public void setRelayport(String relayport) {
            this.relayport = relayport;
        }

        @Override
        public String toString() {
            // Every field goes through %s, so a null field prints as null; the separator before
            // privateip is a bare comma with no space, which anything reading this text must allow
            // for.
            return String.format(
                    Locale.CHINA,
                    "[deviceid=%s, channelNo=%s, channelname=%s,privateip=%s, relayhost=%s, relayport=%s]",
                    deviceid,
                    channelNo,
                    channelname,
                    privateip,
                    relayhost,
                    relayport);
        }
    }
}
