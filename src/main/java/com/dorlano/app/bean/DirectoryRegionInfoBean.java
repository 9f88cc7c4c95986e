/*
 * Mutable holder for three region Strings (id, name and code) with plain accessors and no
 * validation or derived values.
 */
package com.dorlano.app.bean;

public class DirectoryRegionInfoBean {
    /**
     * Package-private fields, so classes in the same package can bypass the setters. An unset
     * field reads as null.
     */
    String directoryCountryRegionId;
    String directoryCountryRegionName;
    String directoryCountryRegionCode;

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
