/*
 * Response holder that extends BaseResultStateBean, whose DataBean wraps one ResuleResponseBean: a
 * BaseTBItemBean typed with List<String> plus a sharePicUrl String.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class HCApiResultBean extends BaseResultStateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setResuleResponse is called. The name is used as spelled in its accessors.
         */
        private ResuleResponseBean resuleResponse;

        public ResuleResponseBean getResuleResponse() {
            return resuleResponse;
        }

        public void setResuleResponse(ResuleResponseBean resuleResponse) {
            this.resuleResponse = resuleResponse;
        }

        /**
         * Adds only sharePicUrl to what it inherits from BaseTBItemBean, with the type parameter
         * fixed to List<String>.
         */
        public static class ResuleResponseBean extends BaseTBItemBean<List<String>> {

            private String sharePicUrl;

            public String getSharePicUrl() {
                return sharePicUrl;
            }

            public void setSharePicUrl(String sharePicUrl) {
                this.sharePicUrl = sharePicUrl;
            }


        }
    }

}
