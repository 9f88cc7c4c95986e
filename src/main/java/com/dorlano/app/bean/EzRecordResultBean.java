/*
 * Response holder that extends BaseResultStateBean with a DataBean of four Strings, each set and
 * read back unchanged through plain accessors. Its ezIntroduction is a separate field from the one
 * in EzAboutResultBean.DataBean, and the two types are not linked.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

public class EzRecordResultBean extends BaseResultStateBean {

    /**
     * Null until setData runs, so check getData for null before using it.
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
         * ezTotal and ezTotalPoint are independent Strings, and neither is derived from the other.
         */
        private String ezTotal;
        private String ezTotalPoint;
        private String ezRecordIntroduce;
        private String ezIntroduction;

        public String getEzTotal() {
            return ezTotal;
        }

        public void setEzTotal(String ezTotal) {
            this.ezTotal = ezTotal;
        }

        public String getEzTotalPoint() {
            return ezTotalPoint;
        }

        public void setEzTotalPoint(String ezTotalPoint) {
            this.ezTotalPoint = ezTotalPoint;
        }

        public String getEzRecordIntroduce() {
            return ezRecordIntroduce;
        }

        public void setEzRecordIntroduce(String ezRecordIntroduce) {
            this.ezRecordIntroduce = ezRecordIntroduce;
        }

        public String getEzIntroduction() {
            return ezIntroduction;
        }

        public void setEzIntroduction(String ezIntroduction) {
            this.ezIntroduction = ezIntroduction;
        }
    }
}
