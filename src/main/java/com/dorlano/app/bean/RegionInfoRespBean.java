/*
 * Typed view of a region-list reply: data wraps one page of regions, the paging marker and the
 * region the reply marks as current, and each region is an id/name pair. All values are read-only
 * strings.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of app/regionList and app/getRegionListByRegion: one page of regions. drop is "more"
 * while further pages exist.
 */
public class RegionInfoRespBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RegionListBean> regionList;
        /**
         * Compared as text; any value other than "more", including null when the field is absent,
         * means no further page is requested.
         */
        private String drop;
        /**
         * The current region comes as its own id and name, apart from the entries of regionList.
         */
        private String currentRegionId;
        private String currentRegionName;

        public List<RegionListBean> getRegionList() {
            return regionList;
        }

        public String getDrop() {
            return drop;
        }

        public String getCurrentRegionId() {
            return currentRegionId;
        }

        public String getCurrentRegionName() {
            return currentRegionName;
        }

        public static class RegionListBean {
            private String directoryCountryRegionId;
            private String directoryCountryRegionName;

            public String getDirectoryCountryRegionId() {
                return directoryCountryRegionId;
            }

            public String getDirectoryCountryRegionName() {
                return directoryCountryRegionName;
            }
        }
    }
}
