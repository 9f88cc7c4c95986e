package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

/**
 * Reply of api/obtainTask: flag and message only.
 */
public class ObtainTaskResultBean extends BaseResultStateBean {
}
