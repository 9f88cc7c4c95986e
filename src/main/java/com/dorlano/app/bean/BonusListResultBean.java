/*
 * Response holder that extends BaseResultStateBean with one nested payload: a DataBean of five
 * String summary fields plus a list of PointLogListBean entries. Data moves only through plain
 * getters and setters. Nothing is computed, validated or copied, and no call order is required.
 * Every value is a String, so any arithmetic on these amounts needs the caller to parse them
 * first.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class BonusListResultBean extends BaseResultStateBean {

    /**
     * Null until setData is called, and getData then returns null, so callers must check it before
     * reading the payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer BonusListResultBean instance.
     */
    public static class DataBean {

        /**
         * All five summary fields are kept exactly as set, so an empty or non-numeric string is
         * returned unchanged.
         */
        private String estimatePoint;
        private String estimateAmount;
        private String more;
        private String customerPoint;
        private String cashAmount;
        /**
         * May be null or empty. getPointLogList returns this same list object, so edits made
         * through the returned reference change this bean.
         */
        private List<PointLogListBean> pointLogList;

        public String getEstimatePoint() {
            return estimatePoint;
        }

        public void setEstimatePoint(String estimatePoint) {
            this.estimatePoint = estimatePoint;
        }

        public String getEstimateAmount() {
            return estimateAmount;
        }

        public void setEstimateAmount(String estimateAmount) {
            this.estimateAmount = estimateAmount;
        }

        public String getMore() {
            return more;
        }

        public void setMore(String more) {
            this.more = more;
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

        public List<PointLogListBean> getPointLogList() {
            return pointLogList;
        }

        public void setPointLogList(List<PointLogListBean> pointLogList) {
            this.pointLogList = pointLogList;
        }

        /**
         * One row of the log list. Its seven fields are independent Strings, and no link between
         * them is enforced here.
         */
        public static class PointLogListBean {

            private String ezPointLogId;
            private String type;
            private String caption;
            private String point;
            private String pointAccount;
            private String pointFrozen;
            /**
             * Kept as a String, and no date format is parsed or checked here.
             */
            private String createTime;

            public String getEzPointLogId() {
                return ezPointLogId;
            }

            public void setEzPointLogId(String ezPointLogId) {
                this.ezPointLogId = ezPointLogId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCaption() {
                return caption;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getPointAccount() {
                return pointAccount;
            }

            public void setPointAccount(String pointAccount) {
                this.pointAccount = pointAccount;
            }

            public String getPointFrozen() {
                return pointFrozen;
            }

            public void setPointFrozen(String pointFrozen) {
                this.pointFrozen = pointFrozen;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
