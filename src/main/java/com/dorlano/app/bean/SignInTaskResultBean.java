/*
 * Holds a sign-in result whose DataBean carries an ad image, a target page string and the points
 * rewarded, as plain fields.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

/**
 * 配置 送积分
 */
public class SignInTaskResultBean extends BaseResultStateBean {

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

        private String indexAdImg;
        private String toPage;
        /**
         * An int here, while SignTaskResultBean keeps rewardPoint as a String, so code handling
         * both must convert one side.
         */
        private int rewardPoint;                    //此次签到获得积分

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

        public int getRewardPoint() {
            return rewardPoint;
        }

        public void setRewardPoint(int rewardPoint) {
            this.rewardPoint = rewardPoint;
        }
    }
}
