/*
 * Holds a share response nested three deep: the outer bean wraps a DataBean, which wraps a
 * ResuleResponseBean holding the share fields. Reaching any share field means going through
 * getData() and then getResuleResponse(), and either may return null until its setter has run. All
 * share values are strings, with no checks or conversions.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

public class ShareResultBean extends BaseResultStateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The name ResuleResponse is used as is in the field and its accessors, so renaming it
         * changes the bean property name they expose.
         */
        private ResuleResponseBean resuleResponse;

        public ResuleResponseBean getResuleResponse() {
            return resuleResponse;
        }

        public void setResuleResponse(ResuleResponseBean resuleResponse) {
            this.resuleResponse = resuleResponse;
        }

        public static class ResuleResponseBean {

            private String gestureCode;         //分享手势代码
            /**
             * Kept as its own string beside the gesture code; nothing here joins it with the other
             * fields.
             */
            private String separator;


            /**
             * These fields keep snake_case names such as zk_final_price, and the accessors mirror
             * them as getZk_final_price, so any mapping by name has to use these exact forms.
             */
            private String zk_final_price;
            private String title;
            private String sharePicUrl;
            /**
             * Prices and commission are text, so comparing them needs parsing first: compared as
             * strings, "19.90" sorts before "9.90" because '1' comes before '9'.
             */
            private String commission;
            private String zk_final_coupon_price;
            private String tbk_pwd_str;
            private String coupon_short_url;

            public String getGestureCode() {
                return gestureCode;
            }

            public void setGestureCode(String gestureCode) {
                this.gestureCode = gestureCode;
            }

            public String getSeparator() {
                return separator;
            }

            public void setSeparator(String separator) {
                this.separator = separator;
            }

            public String getZk_final_price() {
                return zk_final_price;
            }

            public void setZk_final_price(String zk_final_price) {
                this.zk_final_price = zk_final_price;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSharePicUrl() {
                return sharePicUrl;
            }

            public void setSharePicUrl(String sharePicUrl) {
                this.sharePicUrl = sharePicUrl;
            }

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public String getZk_final_coupon_price() {
                return zk_final_coupon_price;
            }

            public void setZk_final_coupon_price(String zk_final_coupon_price) {
                this.zk_final_coupon_price = zk_final_coupon_price;
            }

            public String getTbk_pwd_str() {
                return tbk_pwd_str;
            }

            public void setTbk_pwd_str(String tbk_pwd_str) {
                this.tbk_pwd_str = tbk_pwd_str;
            }

            public String getCoupon_short_url() {
                return coupon_short_url;
            }

            public void setCoupon_short_url(String coupon_short_url) {
                this.coupon_short_url = coupon_short_url;
            }
        }
    }
}
