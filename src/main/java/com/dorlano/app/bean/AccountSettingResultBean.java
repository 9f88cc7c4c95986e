/*
 * Holds account settings from one response: the inherited result state and a DataBean with four
 * String fields, each null until its setter is called.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

public class AccountSettingResultBean extends BaseResultStateBean {
    /**
     * Null until setData runs, so getData() can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String iconUrl;
        private String wechat;
        private String upper1;
        private String inviteKey;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getUpper1() {
            return upper1;
        }

        public void setUpper1(String upper1) {
            this.upper1 = upper1;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getInviteKey() {
            return inviteKey;
        }

        public void setInviteKey(String inviteKey) {
            this.inviteKey = inviteKey;
        }
    }
}
