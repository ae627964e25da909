/*
 * Pairs a list of CountryDetail entries with a plain list of country Strings. The two lists are
 * stored separately, and nothing here keeps them the same length or in the same order.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class SupportMobileCountryResult {

    public List<CountryDetail> countryConf;
    public List<String> countrys;

    public List<CountryDetail> getCountryConf() {
        return countryConf;
    }

    public List<String> getCountrys() {
        return countrys;
    }

    public void setCountryConf(List<CountryDetail> countryConf) {
        this.countryConf = countryConf;
    }

    public void setCountrys(List<String> countrys) {
        this.countrys = countrys;
    }
}
