/*
 * Holds a response whose single DataBean mixes a sign flag, several point and cash counters kept
 * as ints, display fields such as currency sign, icon URL and nickname, and a list of short log
 * entries that each carry one string. Fields are plain and unchecked. Ints default to 0, while
 * strings and the list stay null until set.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class NewBean extends BaseResultStateBean {

    /**
     * Null until setData runs, so callers reading the counters should check it first.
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
         * Kept as an int with no constants or checks here, so the meaning of each value is fixed
         * outside this class.
         */
        private int signFlag;
        private int toDayPoint;     //当日累计易坐币

        public int getSignFlag() {
            return signFlag;
        }

        public void setSignFlag(int signFlag) {
            this.signFlag = signFlag;
        }

        public int getToDayPoint() {
            return toDayPoint;
        }

        public void setToDayPoint(int toDayPoint) {
            this.toDayPoint = toDayPoint;
        }

        /**
         * These counters are ints, so a missing value reads as 0 and cannot be told apart from a
         * real zero; each is independent and none is derived from another here.
         */
        private int cashToDayPoint;
        private int customerPoint;

        public int getCashToDayPoint() {
            return cashToDayPoint;
        }

        public void setCashToDayPoint(int cashToDayPoint) {
            this.cashToDayPoint = cashToDayPoint;
        }

        public int getCustomerPoint() {
            return customerPoint;
        }

        public void setCustomerPoint(int customerPoint) {
            this.customerPoint = customerPoint;
        }

        private int cashAmount;
        private int myIncome;
        private int ezCoin;
        /**
         * The currency sign is stored apart from the amounts and is not applied to any of them
         * here.
         */
        private String currencySign;
        private String iconUrl;
        private String nickname;
        /**
         * Null if never set; nothing here limits the list's length or rejects an empty list.
         */
        private List<Last10LogsBean> last10Logs;

        public int getCashAmount() {
            return cashAmount;
        }

        public void setCashAmount(int cashAmount) {
            this.cashAmount = cashAmount;
        }

        public int getMyIncome() {
            return myIncome;
        }

        public void setMyIncome(int myIncome) {
            this.myIncome = myIncome;
        }

        public int getEzCoin() {
            return ezCoin;
        }

        public void setEzCoin(int ezCoin) {
            this.ezCoin = ezCoin;
        }

        public String getCurrencySign() {
            return currencySign;
        }

        public void setCurrencySign(String currencySign) {
            this.currencySign = currencySign;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public List<Last10LogsBean> getLast10Logs() {
            return last10Logs;
        }

        public void setLast10Logs(List<Last10LogsBean> last10Logs) {
            this.last10Logs = last10Logs;
        }

        /**
         * Each entry holds a single string, so the list amounts to a sequence of strings.
         */
        public static class Last10LogsBean {

            private String horn;

            public String getHorn() {
                return horn;
            }

            public void setHorn(String horn) {
                this.horn = horn;
            }
        }
    }
}
