/*
 * A province with its id and name and its country's id and name; plain getters and setters,
 * nothing checked, so ids default to 0 and names to null.
 */
package com.evnevex.guide.data.entity;

public class Province {

    private int provinceId;
    private String provinceName;
    /**
     * country holds the country's numeric id, while countryName holds its text, and the two are
     * set separately, so nothing keeps them matching.
     */
    private int country;
    private String countryName;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
