package com.v2.clsdk.model;

/*this class is for {@link DnsAddressDetail} to analysis the network service domain  name detail**/
public class DnsDomain {

    public String service_name;
    public String url;

    /**
     * The accessors say name while the field is service_name. setName writes service_name.
     */
    public String getName() {
        return service_name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.service_name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // toString labels service_name as name too.
        return "DnsDomain{" +
                "name='" + service_name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
