/*
 * Holds the account summary from one response: the inherited result state and a DataBean with
 * profile, balance, point and referral fields plus a list of recent log entries. Every field
 * except signFlag is a String, so numeric values stay text and must be converted before any
 * arithmetic. Getters and setters only store and return values, with no checks or defaults.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class AccountInfoResultBean extends BaseResultStateBean {
    /**
     * Null until setData is called, so callers reading getData() must handle a response without
     * data.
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
         * Fields whose setter is never called stay null; signFlag alone, being an int, defaults to
         * 0.
         */
        private String iconUrl;
        private String toDayPoint;//今日算力
        private String cashToDayPoint;
        private String ezCoin;
        private String rewardPoint;
        private String currencySign;
        private String myIncome;
        private String nickname;
        /**
         * A flag kept as a String, unlike signFlag, so it is compared as text rather than as a
         * number.
         */
        private String miningFlag;
        private int signFlag;//签到标识
        private String wechat;
        private String upWechat;
        private String customerPoint;//积分
        private String cashAmount;//现金账户余额
        private String friendNum;//好友个数
        /**
         * Stored independently of memberGroupName; nothing here keeps the id and the name
         * consistent.
         */
        private String memberGroupId;//会员等级
        private String memberGroupName;
        /**
         * The field name speaks of ten entries, but nothing here limits the size; the list holds
         * whatever was set, or null.
         */
        private List<Last10LogsBean> last10Logs;

        public String getMemberGroupId() {
            return memberGroupId;
        }

        public void setMemberGroupId(String memberGroupId) {
            this.memberGroupId = memberGroupId;
        }

        public String getMemberGroupName() {
            return memberGroupName;
        }

        public void setMemberGroupName(String memberGroupName) {
            this.memberGroupName = memberGroupName;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getUpWechat() {
            return upWechat;
        }

        public void setUpWechat(String upWechat) {
            this.upWechat = upWechat;
        }

        public String getFriendNum() {
            return friendNum;
        }

        public void setFriendNum(String friendNum) {
            this.friendNum = friendNum;
        }

        public String getRewardPoint() {
            return rewardPoint;
        }

        public void setRewardPoint(String rewardPoint) {
            this.rewardPoint = rewardPoint;
        }

        public String getMiningFlag() {
            return miningFlag;
        }

        public void setMiningFlag(String miningFlag) {
            this.miningFlag = miningFlag;
        }

        public int getSignFlag() {
            return signFlag;
        }

        public void setSignFlag(int signFlag) {
            this.signFlag = signFlag;
        }

        public String getToDayPoint() {
            return toDayPoint;
        }

        public void setToDayPoint(String toDayPoint) {
            this.toDayPoint = toDayPoint;
        }

        public String getCashToDayPoint() {
            return cashToDayPoint;
        }

        public void setCashToDayPoint(String cashToDayPoint) {
            this.cashToDayPoint = cashToDayPoint;
        }

        public String getCustomerPoint() {
            return customerPoint;
        }

        public void setCustomerPoint(String customerPoint) {
            this.customerPoint = customerPoint;
        }

        public String getCashAmount() {
            return cashAmount;
        }

        public void setCashAmount(String cashAmount) {
            this.cashAmount = cashAmount;
        }

        public String getMyIncome() {
            return myIncome;
        }

        public void setMyIncome(String myIncome) {
            this.myIncome = myIncome;
        }

        public String getEzCoin() {
            return ezCoin;
        }

        public void setEzCoin(String ezCoin) {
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
         * Each log entry holds only a nickname and a horn string, both null until set.
         */
        public static class Last10LogsBean {
            private String nickname;
            private String horn;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHorn() {
                return horn;
            }

            public void setHorn(String horn) {
                this.horn = horn;
            }
        }
    }
}
