package com.dorlano.app.bean;

/**
 * A country of the local list R.array.date ("name,areaCode,countryCode"), with the letter it is
 * sorted under.
 */
public class SortCountrtyModel {
    private String country;
    private String phone;
    private String courntyCode;
    private String sortLetters;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCourntyCode() {
        return courntyCode;
    }

    public void setCourntyCode(String courntyCode) {
        this.courntyCode = courntyCode;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
