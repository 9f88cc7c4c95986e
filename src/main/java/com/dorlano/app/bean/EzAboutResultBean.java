/*
 * Response holder that extends BaseResultStateBean, whose DataBean carries seven String fields and
 * a list of per-currency entries. Everything is a String passed unchanged through getters and
 * setters. No total is computed from the list here, so the DataBean-level ezCoinAccountTotal and
 * the sum of the entries' values can differ.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class EzAboutResultBean extends BaseResultStateBean {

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
         * Five independent text fields, none derived from another. In particular, ezIdeaShort is
         * not produced from ezIdea here.
         */
        private String ezIntroduction;
        private String ezRecord;
        private String ezTurnover;
        private String ezIdea;
        private String ezIdeaShort;

        public String getEzIntroduction() {
            return ezIntroduction;
        }

        public void setEzIntroduction(String ezIntroduction) {
            this.ezIntroduction = ezIntroduction;
        }


        public String getEzRecord() {
            return ezRecord;
        }

        public void setEzRecord(String ezRecord) {
            this.ezRecord = ezRecord;
        }

        public String getEzTurnover() {
            return ezTurnover;
        }

        public void setEzTurnover(String ezTurnover) {
            this.ezTurnover = ezTurnover;
        }

        public String getEzIdea() {
            return ezIdea;
        }

        public void setEzIdea(String ezIdea) {
            this.ezIdea = ezIdea;
        }

        public String getEzIdeaShort() {
            return ezIdeaShort;
        }

        public void setEzIdeaShort(String ezIdeaShort) {
            this.ezIdeaShort = ezIdeaShort;
        }

        /**
         * Declared after the first accessors, but field order in the class has no effect on
         * behavior.
         */
        private String ezCoinTotal;
        private String ezCoinAccountTotal;
        /**
         * May be null, and the getter returns this same list, not a copy.
         */
        private List<EzCoinAccountListBean> ezCoinAccountList;

        public String getEzCoinTotal() {
            return ezCoinTotal;
        }

        public void setEzCoinTotal(String ezCoinTotal) {
            this.ezCoinTotal = ezCoinTotal;
        }

        public String getEzCoinAccountTotal() {
            return ezCoinAccountTotal;
        }

        public void setEzCoinAccountTotal(String ezCoinAccountTotal) {
            this.ezCoinAccountTotal = ezCoinAccountTotal;
        }

        public List<EzCoinAccountListBean> getEzCoinAccountList() {
            return ezCoinAccountList;
        }

        public void setEzCoinAccountList(List<EzCoinAccountListBean> ezCoinAccountList) {
            this.ezCoinAccountList = ezCoinAccountList;
        }

        /**
         * Each entry pairs a currency code with its own ezCoinAccountTotal, which is a different
         * field from the DataBean field of the same name.
         */
        public static class EzCoinAccountListBean {

            private String ezCurrencyCode;
            private String ezCoinAccountTotal;

            public String getEzCurrencyCode() {
                return ezCurrencyCode;
            }

            public void setEzCurrencyCode(String ezCurrencyCode) {
                this.ezCurrencyCode = ezCurrencyCode;
            }

            public String getEzCoinAccountTotal() {
                return ezCoinAccountTotal;
            }

            public void setEzCoinAccountTotal(String ezCoinAccountTotal) {
                this.ezCoinAccountTotal = ezCoinAccountTotal;
            }
        }
    }
}
