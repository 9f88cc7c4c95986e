/*
 * Holds a sign task result whose DataBean carries a message, reward points, an ad image and a
 * target page, all as strings.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

public class SignTaskResultBean extends BaseResultStateBean {

    /**
     * Null until setData runs, so check it before reading the message or points.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String message;
        /**
         * Reward points are text here, unlike the int in SignInTaskResultBean, so a value such as
         * "5" must be parsed before it is added to any int total.
         */
        private String rewardPoint;
        private String indexAdImg;
        private String toPage;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getRewardPoint() {
            return rewardPoint;
        }

        public void setRewardPoint(String rewardPoint) {
            this.rewardPoint = rewardPoint;
        }

        public String getIndexAdImg() {
            return indexAdImg;
        }

        public void setIndexAdImg(String indexAdImg) {
            this.indexAdImg = indexAdImg;
        }

        public String getToPage() {
            return toPage;
        }

        public void setToPage(String toPage) {
            this.toPage = toPage;
        }
    }
}
