package com.v2.clsdk.api.model;

import com.v2.clsdk.model.DnsDomain;

import java.util.List;

/**
 * Answer of the start-up domain lookup: the service domains for China and for abroad.
 */
public class GetGlobalDomainsResult {
    public int code;
    public Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<DnsDomain> domestic_services;
        public List<DnsDomain> abroad_services;

        public List<DnsDomain> getDomestic_services() {
            return domestic_services;
        }

        public List<DnsDomain> getAbroad_services() {
            return abroad_services;
        }
    }
}
