/*
 * Parsed userExist reply: success and msg come from the base class, and results.exist tells
 * whether the account exists.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultSSOBean;

/**
 * Reply of S1 ezoneservice/v1/sso/userExist.
 */
public class AccountExistResultBean extends BaseResultSSOBean {
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {
        private boolean exist;

        public boolean isExist() {
            return exist;
        }
    }
}
