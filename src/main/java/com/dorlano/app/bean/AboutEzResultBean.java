/*
 * Holds one response: the inherited result state plus a DataBean of text fields and a list of
 * per-currency account totals. Every value, amounts included, is a String, so nothing is parsed or
 * calculated here.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class AboutEzResultBean extends BaseResultStateBean {
    /**
     * Stays null until setData is called, so getData() can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each getter returns whatever the matching setter last stored, or null if nothing was stored.
     */
    public static class DataBean {
        private String ezCoinTotal;
        private String ezIdea;
        private String ezIdeaShort;
        private String ezRecord;
        private String ezTurnover;
        private String ezIntroduction;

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

        public String getEzCoinTotal() {
            return ezCoinTotal;
        }

        public void setEzCoinTotal(String ezCoinTotal) {
            this.ezCoinTotal = ezCoinTotal;
        }

        /**
         * An overall total kept beside the list; each list entry has its own currency code and a
         * total under the same field name.
         */
        private String ezCoinAccountTotal;

        public String getEzCoinAccountTotal() {
            return ezCoinAccountTotal;
        }

        public void setEzCoinAccountTotal(String ezCoinAccountTotal) {
            this.ezCoinAccountTotal = ezCoinAccountTotal;
        }
        /**
         * Null until set; no code here checks its size or contents.
         */
        private List<EzCoinAccountListBean> ezCoinAccountList;

        public List<EzCoinAccountListBean> getEzCoinAccountList() {
            return ezCoinAccountList;
        }

        public void setEzCoinAccountList(List<EzCoinAccountListBean> ezCoinAccountList) {
            this.ezCoinAccountList = ezCoinAccountList;
        }

        /**
         * Pairs one currency code with one total string; the two are stored as given and not
         * checked against each other.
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
