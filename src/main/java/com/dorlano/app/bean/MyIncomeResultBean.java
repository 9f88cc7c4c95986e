/*
 * Holds an income summary response: the outer bean wraps a single DataBean. That DataBean carries
 * team and own order and income figures, two numbered groups of friend, order and income figures,
 * a member group id and name, and total, today and month income. Every value is a String with a
 * plain getter and setter and no checks, so parsing and formatting are left to the caller. Each
 * field stays null until its setter runs.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

public class MyIncomeResultBean extends BaseResultStateBean {

    /**
     * Null until setData is called, and getData returns it as is, so readers should check for null
     * before reaching the nested figures.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder of the summary figures; no setter validates or converts, and no field depends
     * on another, so a null in one leaves the rest readable.
     */
    public static class DataBean {

        /**
         * Team order count and income are kept as text, so turning them into numbers, e.g. "12"
         * into 12, is up to the reader, who must also cope with null or non-numeric values.
         */
        private String estimateOrdersTeam;
        private String estimateIncomeTeam;
        /**
         * Own order count and income, paired the same way as the team fields above.
         */
        private String estimateOrdersMy;
        private String estimateIncomeMy;
        /**
         * The group under suffix 1 holds a new friend count, an order count and an income, and the
         * same shape repeats under suffix 2; the two groups are separate fields and are never
         * summed here.
         */
        private String newFriendsUpper1;
        private String estimateOrdersAsUpper1;
        private String estimateIncomeAsUpper1;
        private String newFriendsUpper2;
        private String estimateOrdersAsUpper2;
        private String estimateIncomeAsUpper2;

        /**
         * Id and name arrive as a pair but are set separately, so one may be null while the other
         * is filled.
         */
        private String memberGroupId;
        private String memberGroupName;     //身份 代理商或股东或VIP等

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

        /**
         * The four income periods are independent strings; nothing here checks that today's figure
         * fits within this month's or that the month fits within the total.
         */
        private String estimateIncomeTotal;          //累计总收入
        private String estimateIncomeToday;          //今日总收入
        private String estimateIncomeThisMonth;          //本月收入
        private String estimateIncomeLastMonth;          //上月收入

        public String getEstimateIncomeTotal() {
            return estimateIncomeTotal;
        }

        public void setEstimateIncomeTotal(String estimateIncomeTotal) {
            this.estimateIncomeTotal = estimateIncomeTotal;
        }

        public String getEstimateIncomeToday() {
            return estimateIncomeToday;
        }

        public void setEstimateIncomeToday(String estimateIncomeToday) {
            this.estimateIncomeToday = estimateIncomeToday;
        }

        public String getEstimateIncomeThisMonth() {
            return estimateIncomeThisMonth;
        }

        public void setEstimateIncomeThisMonth(String estimateIncomeThisMonth) {
            this.estimateIncomeThisMonth = estimateIncomeThisMonth;
        }

        public String getEstimateIncomeLastMonth() {
            return estimateIncomeLastMonth;
        }

        public void setEstimateIncomeLastMonth(String estimateIncomeLastMonth) {
            this.estimateIncomeLastMonth = estimateIncomeLastMonth;
        }

        /**
         * From here on the getters and setters pass the raw strings straight through, with no
         * trimming, formatting or defaulting.
         */
        public String getEstimateOrdersTeam() {
            return estimateOrdersTeam;
        }

        public void setEstimateOrdersTeam(String estimateOrdersTeam) {
            this.estimateOrdersTeam = estimateOrdersTeam;
        }

        public String getEstimateIncomeTeam() {
            return estimateIncomeTeam;
        }

        public void setEstimateIncomeTeam(String estimateIncomeTeam) {
            this.estimateIncomeTeam = estimateIncomeTeam;
        }

        public String getEstimateOrdersMy() {
            return estimateOrdersMy;
        }

        public void setEstimateOrdersMy(String estimateOrdersMy) {
            this.estimateOrdersMy = estimateOrdersMy;
        }

        public String getEstimateIncomeMy() {
            return estimateIncomeMy;
        }

        public void setEstimateIncomeMy(String estimateIncomeMy) {
            this.estimateIncomeMy = estimateIncomeMy;
        }

        public String getNewFriendsUpper1() {
            return newFriendsUpper1;
        }

        public void setNewFriendsUpper1(String newFriendsUpper1) {
            this.newFriendsUpper1 = newFriendsUpper1;
        }

        public String getEstimateOrdersAsUpper1() {
            return estimateOrdersAsUpper1;
        }

        public void setEstimateOrdersAsUpper1(String estimateOrdersAsUpper1) {
            this.estimateOrdersAsUpper1 = estimateOrdersAsUpper1;
        }

        public String getEstimateIncomeAsUpper1() {
            return estimateIncomeAsUpper1;
        }

        public void setEstimateIncomeAsUpper1(String estimateIncomeAsUpper1) {
            this.estimateIncomeAsUpper1 = estimateIncomeAsUpper1;
        }

        public String getNewFriendsUpper2() {
            return newFriendsUpper2;
        }

        public void setNewFriendsUpper2(String newFriendsUpper2) {
            this.newFriendsUpper2 = newFriendsUpper2;
        }

        public String getEstimateOrdersAsUpper2() {
            return estimateOrdersAsUpper2;
        }

        public void setEstimateOrdersAsUpper2(String estimateOrdersAsUpper2) {
            this.estimateOrdersAsUpper2 = estimateOrdersAsUpper2;
        }

        public String getEstimateIncomeAsUpper2() {
            return estimateIncomeAsUpper2;
        }

        public void setEstimateIncomeAsUpper2(String estimateIncomeAsUpper2) {
            this.estimateIncomeAsUpper2 = estimateIncomeAsUpper2;
        }
    }
}
