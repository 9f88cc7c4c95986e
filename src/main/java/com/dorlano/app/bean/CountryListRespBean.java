/*
 * Response holder that extends BaseResultStateBean with a DataBean payload: three String fields
 * plus a list of CountryListBean rows. Each value passes unchanged through its getter and setter,
 * and no sorting, lookup or check is done here. Nothing ties currentCountryCode to any entry in
 * countryList, so a caller that needs them to match must do the matching itself.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class CountryListRespBean extends BaseResultStateBean {

    /**
     * Stays null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A String like every field here, so a caller needing a number or boolean from it must
         * parse it.
         */
        private String drop;
        private String currentCountryCode;
        private String currentCountryName;
        /**
         * getCountryList hands back this same list object, so sorting or filtering the returned
         * list also reorders this bean's data.
         */
        private List<CountryListBean> countryList;

        public String getDrop() {
            return drop;
        }

        public void setDrop(String drop) {
            this.drop = drop;
        }

        public String getCurrentCountryCode() {
            return currentCountryCode;
        }

        public void setCurrentCountryCode(String currentCountryCode) {
            this.currentCountryCode = currentCountryCode;
        }

        public String getCurrentCountryName() {
            return currentCountryName;
        }

        public void setCurrentCountryName(String currentCountryName) {
            this.currentCountryName = currentCountryName;
        }

        public List<CountryListBean> getCountryList() {
            return countryList;
        }

        public void setCountryList(List<CountryListBean> countryList) {
            this.countryList = countryList;
        }

        /**
         * Uses private fields with accessors, unlike CountryBean, whose fields are
         * package-visible. The two types share field names but cannot be assigned to each other.
         */
        public static class CountryListBean {

            private String directoryCountryCode;
            private String directoryCountryName;
            private String initial;
            private String areaCode;
            private String countryImageUrl;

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
    }
}
