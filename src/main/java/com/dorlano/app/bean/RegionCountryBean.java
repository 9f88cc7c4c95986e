/*
 * Describes one country entry as five strings: code, name, initial, area code and image URL, each
 * with a plain getter and setter and no checks.
 */
package com.dorlano.app.bean;

public class RegionCountryBean{

    /**
     * These fields are package-private rather than private, so classes in this package can read
     * and write them without the accessors.
     */
    String directoryCountryCode;
    String directoryCountryName;
    String initial;
    String areaCode;
    String countryImageUrl;


    /**
     * The accessors store and return values as given, and a field stays null until its setter
     * runs.
     */
    public String getDirectoryCountryCode() {
        return directoryCountryCode;
    }

    public void setDirectoryCountryCode(String directoryCountryCode) {
        this.directoryCountryCode = directoryCountryCode;
    }

    public String getDirectoryCountryName() {
        return directoryCountryName;
    }

    public void setDirectoryCountryName(String directoryCountryName) {
        this.directoryCountryName = directoryCountryName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCountryImageUrl() {
        return countryImageUrl;
    }

    public void setCountryImageUrl(String countryImageUrl) {
        this.countryImageUrl = countryImageUrl;
    }

}
