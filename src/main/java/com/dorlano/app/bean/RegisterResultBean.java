/*
 * Exposes the register reply's results object, whose only value is the numeric uin of the account;
 * both are read-only.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultSSOBean;

/**
 * Reply of S1 ezoneservice/v1/sso/register.
 */
public class RegisterResultBean extends BaseResultSSOBean {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        private int uin;

        public int getUin() {
            return uin;
        }
    }
}
