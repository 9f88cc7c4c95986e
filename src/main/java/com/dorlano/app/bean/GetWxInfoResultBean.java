/*
 * Holds the WeChat profile fields under data: avatar URL, nickname and sex.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

/**
 * Reply of api/getWeiXinUserInfo: the WeChat profile of the authorised user.
 */
public class GetWxInfoResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headimgurl;
        private String nickname;
        /**
         * sex is mapped as a String, so whatever code is sent stays in text form.
         */
        private String sex;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }
    }
}
