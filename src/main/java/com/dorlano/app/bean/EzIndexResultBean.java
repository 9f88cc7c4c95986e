/*
 * Response holder that extends BaseResultStateBean with a DataBean of seven String fields and a
 * list of EzCoinLogListBean entries. Each value is stored and returned unchanged. Nothing here
 * compares the current and Yestoday values or sums the log list, so any such difference or total
 * is left to callers, who must parse the strings first.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class EzIndexResultBean extends BaseResultStateBean {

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

        private String ezCoinTotal;
        private String myCoinTotal;
        /**
         * Spelled Yestoday in both the field and its accessors, so renaming any one of them
         * changes the property name the accessors expose.
         */
        private String coinTotalYestoday;
        private String myCoinTotalYestoday;
        /**
         * A String, not a boolean, so callers must test its text rather than use it directly as a
         * condition.
         */
        private String isMaking;
        /**
         * getEzCoinLogList returns this same list object, and it is null when never set.
         */
        private List<EzCoinLogListBean> ezCoinLogList;
        private String ezOutput;
        private String ezTurnover;

        public String getEzCoinTotal() {
            return ezCoinTotal;
        }

        public void setEzCoinTotal(String ezCoinTotal) {
            this.ezCoinTotal = ezCoinTotal;
        }

        public String getMyCoinTotal() {
            return myCoinTotal;
        }

        public void setMyCoinTotal(String myCoinTotal) {
            this.myCoinTotal = myCoinTotal;
        }

        public String getCoinTotalYestoday() {
            return coinTotalYestoday;
        }

        public void setCoinTotalYestoday(String coinTotalYestoday) {
            this.coinTotalYestoday = coinTotalYestoday;
        }

        public String getMyCoinTotalYestoday() {
            return myCoinTotalYestoday;
        }

        public void setMyCoinTotalYestoday(String myCoinTotalYestoday) {
            this.myCoinTotalYestoday = myCoinTotalYestoday;
        }

        public String getIsMaking() {
            return isMaking;
        }

        public void setIsMaking(String isMaking) {
            this.isMaking = isMaking;
        }

        public List<EzCoinLogListBean> getEzCoinLogList() {
            return ezCoinLogList;
        }

        public void setEzCoinLogList(List<EzCoinLogListBean> ezCoinLogList) {
            this.ezCoinLogList = ezCoinLogList;
        }

        /**
         * The accessors for ezTurnover and ezOutput appear in reverse order of the fields, which
         * has no effect.
         */
        public String getEzTurnover() {
            return ezTurnover;
        }

        public void setEzTurnover(String ezTurnover) {
            this.ezTurnover = ezTurnover;
        }

        public String getEzOutput() {
            return ezOutput;
        }

        public void setEzOutput(String ezOutput) {
            this.ezOutput = ezOutput;
        }

        /**
         * Each entry holds only an id and a coin value, both Strings.
         */
        public static class EzCoinLogListBean {

            private String ezCoinLogId;
            private String coin;

            public String getEzCoinLogId() {
                return ezCoinLogId;
            }

            public void setEzCoinLogId(String ezCoinLogId) {
                this.ezCoinLogId = ezCoinLogId;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }
        }
    }
}
