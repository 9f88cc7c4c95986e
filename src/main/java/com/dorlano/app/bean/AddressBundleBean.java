/*
 * Carries the options of one address-selection screen to the next, across country, region and city
 * levels, with flags for the level being shown and strings for codes, ids, titles and default
 * selections. Being Serializable and holding only primitives and Strings, it can be written out
 * whole by Java serialization. The constructor fills localeCode from AccountManager, and the
 * paging fields start at page 1 with 20 items and sort order 0.
 */
package com.dorlano.app.bean;

import com.dorlano.app.model.AccountManager;

import java.io.Serializable;

/**
 * address 跳转的复用的bean类
 */

public class AddressBundleBean implements Serializable{
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * going through the accessors.
     */
    boolean isSubBean;    //是否是子区域
    boolean isCountryType;  //是否是国家选择页
    boolean isHaveSub;   //是否有子区域
    boolean isCity; //是否是三级城市
    String couSntryCode;    //国家编码
    String localeCode;
    String regionId;
    String regionCode;
    String parentId;
    String backTitle;
    String title;
    String selectedString;
    String defaultCityString;
    String defaultProvinceId;
    String defaultCityId;
    String defaultprovinceString;
    String defaultRegionCode;
    String cityString;
    String provinceString;
    /**
     * Paging defaults: page 1, 20 items per page, sortBy 0; a new bean asks for the first page
     * until setPage changes it.
     */
    int page=1;
    int num=20;
    int sortBy=0;

    public boolean isSubBean() {
        return isSubBean;
    }

    public void setSubBean(boolean subBean) {
        isSubBean = subBean;
    }

    public boolean isHaveSub() {
        return isHaveSub;
    }

    public void setHaveSub(boolean haveSub) {
        isHaveSub = haveSub;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public String getCityString() {
        return cityString;
    }

    public void setCityString(String cityString) {
        this.cityString = cityString;
    }

    public String getProvinceString() {
        return provinceString;
    }

    public void setProvinceString(String provinceString) {
        this.provinceString = provinceString;
    }

    public boolean isCity() {
        return isCity;
    }

    /**
     * Setter names follow two patterns: setIsCity and setIsCountryType keep the "Is" prefix while
     * setSubBean and setHaveSub drop it.
     */
    public void setIsCity(boolean isCity) {
        this.isCity = isCity;
    }

    public String getDefaultProvinceId() {
        return defaultProvinceId;
    }

    public void setDefaultProvinceId(String defaultProvinceId) {
        this.defaultProvinceId = defaultProvinceId;
    }

    public String getDefaultCityId() {
        return defaultCityId;
    }

    public void setDefaultCityId(String defaultCityId) {
        this.defaultCityId = defaultCityId;
    }

    public String getDefaultprovinceString() {
        return defaultprovinceString;
    }

    public void setDefaultprovinceString(String defaultprovinceString) {
        this.defaultprovinceString = defaultprovinceString;
    }

    public String getDefaultCityString() {
        return defaultCityString;
    }

    public void setDefaultCityString(String defaultCityString) {
        this.defaultCityString = defaultCityString;
    }

    public String getDefaultRegionCode() {
        return defaultRegionCode;
    }

    public void setDefaultRegionCode(String defaultRegionCode) {
        this.defaultRegionCode = defaultRegionCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isCountryType() {
        return isCountryType;
    }

    public void setIsCountryType(boolean isCountryType) {
        this.isCountryType = isCountryType;
    }

    public String getSelectedString() {
        return selectedString;
    }

    public void setSelectedString(String selectedString) {
        this.selectedString = selectedString;
    }

    public String getBackTitle() {
        return backTitle;
    }

    public void setBackTitle(String backTitle) {
        this.backTitle = backTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Getter and setter keep the field's spelling couSntryCode.
     */
    public String getCouSntryCode() {
        return couSntryCode;
    }

    public void setCouSntryCode(String couSntryCode) {
        this.couSntryCode = couSntryCode;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * localeCode is read once here from AccountManager, so a bean built earlier keeps the older
     * value if the locale later changes; setLocaleCode overrides it.
     */
    public AddressBundleBean() {
        localeCode= AccountManager.getInstance().getLocaleCode();
    }
}
