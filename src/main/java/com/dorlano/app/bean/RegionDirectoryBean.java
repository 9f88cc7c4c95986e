/*
 * Describes one region entry by id, name and code, each a private string with a plain getter and
 * setter.
 */
package com.dorlano.app.bean;

public class RegionDirectoryBean{

    /**
     * The id is a string too, so ids compare as text, where "07" and "7" differ.
     */
    private String directoryCountryRegionId;
    private String directoryCountryRegionName;
    private String directoryCountryRegionCode;

    public String getDirectoryCountryRegionId() {
        return directoryCountryRegionId;
    }

    public void setDirectoryCountryRegionId(String directoryCountryRegionId) {
        this.directoryCountryRegionId = directoryCountryRegionId;
    }

    public String getDirectoryCountryRegionName() {
        return directoryCountryRegionName;
    }

    public void setDirectoryCountryRegionName(String directoryCountryRegionName) {
        this.directoryCountryRegionName = directoryCountryRegionName;
    }

    public String getDirectoryCountryRegionCode() {
        return directoryCountryRegionCode;
    }

    public void setDirectoryCountryRegionCode(String directoryCountryRegionCode) {
        this.directoryCountryRegionCode = directoryCountryRegionCode;
    }

}
