/*
 * Holds one snapshot for an address picker: the country list or the region list, a hasMore flag
 * for paging, and the current region's id and name.
 */
package com.dorlano.app.bean;

import java.util.List;

/**
 * What RegionDataManager posts with events 110/111: the countries or the regions loaded so far,
 * whether more pages exist, and the current choice.
 */
public class AddressResponBean {
    /**
     * Countries and regions use separate list types, so either list can be set without the other.
     */
    private List<CountryListRespBean.DataBean.CountryListBean> directoryCountryInfos;
    private List<RegionInfoRespBean.DataBean.RegionListBean> regionInfoList;
    /**
     * When hasMore is true, another page can still be requested.
     */
    private boolean hasMore;
    private String currentRegionId;
    private String currentRegionName;

    public List<CountryListRespBean.DataBean.CountryListBean> getDirectoryCountryInfos() {
        return directoryCountryInfos;
    }

    public void setDirectoryCountryInfos(List<CountryListRespBean.DataBean.CountryListBean> directoryCountryInfos) {
        this.directoryCountryInfos = directoryCountryInfos;
    }

    public List<RegionInfoRespBean.DataBean.RegionListBean> getRegionInfoList() {
        return regionInfoList;
    }

    public void setRegionInfoList(List<RegionInfoRespBean.DataBean.RegionListBean> regionInfoList) {
        this.regionInfoList = regionInfoList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * currentRegionId and currentRegionName have setters but no getters in this class, so they are
     * only written into the bean.
     */
    public void setCurrentRegionId(String currentRegionId) {
        this.currentRegionId = currentRegionId;
    }

    public void setCurrentRegionName(String currentRegionName) {
        this.currentRegionName = currentRegionName;
    }
}
