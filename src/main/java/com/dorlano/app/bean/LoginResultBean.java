package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultSSOBean;

/**
 * Reply of S1 ezoneservice/v1/sso/login. results is null when the login fails.
 */
public class LoginResultBean extends BaseResultSSOBean {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        /**
         * 0 on the first login of the account.
         */
        private int isFirstLogin;
        private int uin;
        private String session_key;
        private String ticket;
        private String h5_ticket;

        public int getIsFirstLogin() {
            return isFirstLogin;
        }

        public int getUin() {
            return uin;
        }

        public String getSession_key() {
            return session_key;
        }

        public String getTicket() {
            return ticket;
        }

        public String getH5_ticket() {
            return h5_ticket;
        }
    }
}
