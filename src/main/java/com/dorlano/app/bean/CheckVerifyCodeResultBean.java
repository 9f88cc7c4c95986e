package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultSSOBean;

/**
 * Reply of S1 ezoneservice/sms/verify/...: success and msg only.
 */
public class CheckVerifyCodeResultBean extends BaseResultSSOBean {
}
