/*
 * Response holder that extends BaseResultStateBean, whose DataBean holds a list of
 * MyIncomeListBean rows. Each row carries a date split into year, month and day Strings, and
 * orders and income values for four groups named by the suffixes Upper1, Upper2, My and Team. Only
 * Upper1 and Upper2 also have newFriends values. All values are Strings passed unchanged through
 * accessors, and no figure, such as a Team value, is computed from the other groups here.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class MyIncomeListResultBean extends BaseResultStateBean {

    /**
     * Null until setData runs.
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
         * getMyIncomeList returns this same list object. It may be null or empty, and no date
         * order is imposed here.
         */
        private List<MyIncomeListBean> myIncomeList;

        public List<MyIncomeListBean> getMyIncomeList() {
            return myIncomeList;
        }

        public void setMyIncomeList(List<MyIncomeListBean> myIncomeList) {
            this.myIncomeList = myIncomeList;
        }

        public static class MyIncomeListBean {

            /**
             * Three separate Strings rather than one date, each settable on its own. No check ties
             * them to a valid calendar day.
             */
            private String year;
            private String month;
            private String day;
            /**
             * The Upper1 and Upper2 fields run in parallel: each suffix has its own newFriends,
             * estimateOrdersAs and estimateIncomeAs value.
             */
            private String newFriendsUpper1;
            private String estimateOrdersAsUpper1;
            private String estimateIncomeAsUpper1;
            private String newFriendsUpper2;
            private String estimateOrdersAsUpper2;
            private String estimateIncomeAsUpper2;
            /**
             * The My and Team groups have orders and income fields but no newFriends value.
             */
            private String estimateOrdersMy;
            private String estimateIncomeMy;
            /**
             * estimateOrdersTeam and estimateIncomeTeam are stored as given and are not summed
             * from the My, Upper1 or Upper2 values.
             */
            private String estimateOrdersTeam;
            private String estimateIncomeTeam;

            /**
             * The accessors come in a different order from the fields, starting with Team, and
             * declaration order has no effect on behavior.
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

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }
        }
    }
}
