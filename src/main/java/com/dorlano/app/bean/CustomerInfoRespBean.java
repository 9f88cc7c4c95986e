/*
 * Response holder that extends BaseResultStateBean with a DataBean of eleven String fields. Values
 * go in and out through getters and setters only, with no parsing, defaults or cross-field checks.
 * The country, region and provinceAndCity fields are stored independently, so nothing here keeps
 * them consistent when one of them changes.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

public class CustomerInfoRespBean extends BaseResultStateBean {

    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickname;
        /**
         * A free String rather than an enum, so any value that is set is accepted.
         */
        private String sex;
        /**
         * Stored as raw text with no date format parsed or enforced, so an empty or malformed
         * value is returned as given.
         */
        private String dob;
        private String homePage;
        private String intro;
        private String directoryCountryCode;
        private String directoryCountryName;
        /**
         * parentRegionId, directoryCountryRegionId and directoryCountryRegionCode are three
         * separate Strings, and setting one does not update the others.
         */
        private String parentRegionId;
        private String directoryCountryRegionId;
        private String directoryCountryRegionCode;
        /**
         * Kept apart from the country and region fields and not built from them here.
         */
        private String provinceAndCity;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getHomePage() {
            return homePage;
        }

        public void setHomePage(String homePage) {
            this.homePage = homePage;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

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

        public String getParentRegionId() {
            return parentRegionId;
        }

        public void setParentRegionId(String parentRegionId) {
            this.parentRegionId = parentRegionId;
        }

        public String getDirectoryCountryRegionId() {
            return directoryCountryRegionId;
        }

        public void setDirectoryCountryRegionId(String directoryCountryRegionId) {
            this.directoryCountryRegionId = directoryCountryRegionId;
        }

        public String getDirectoryCountryRegionCode() {
            return directoryCountryRegionCode;
        }

        public void setDirectoryCountryRegionCode(String directoryCountryRegionCode) {
            this.directoryCountryRegionCode = directoryCountryRegionCode;
        }

        public String getProvinceAndCity() {
            return provinceAndCity;
        }

        public void setProvinceAndCity(String provinceAndCity) {
            this.provinceAndCity = provinceAndCity;
        }
    }
}
