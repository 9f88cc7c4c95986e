/*
 * Holds one withdrawal result: the inherited result state plus a DataBean with account, amount,
 * mode and two time fields, all Strings. Both classes implement Serializable so the object and its
 * data can be written by Java serialization.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.io.Serializable;

public class AppleWithDrawResultBean extends BaseResultStateBean implements Serializable{
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean must be Serializable too; a non-transient field of a non-serializable type would
     * make writing the outer object throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String cashAccount;
        private String amount;
        private String cashMode;
        private String estimateTime;
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getEstimateTime() {
            return estimateTime;
        }

        public void setEstimateTime(String estimateTime) {
            this.estimateTime = estimateTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCashMode() {
            return cashMode;
        }

        public void setCashMode(String cashMode) {
            this.cashMode = cashMode;
        }

        public String getCashAccount() {
            return cashAccount;
        }

        public void setCashAccount(String cashAccount) {
            this.cashAccount = cashAccount;
        }
    }
}
