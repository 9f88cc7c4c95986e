package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

/**
 * Reply of app/isNewNotice: status "yes" when there are unread notices, num how many.
 */
public class IsNewNoticeResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String num;

        public String getStatus() {
            return status;
        }

        public String getNum() {
            return num;
        }
    }
}
