package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

/**
 * Reply of api/tbk/viewTheme. No screen calls that endpoint, so nothing beyond flag and message
 * is read.
 */
public class ViewThemeResultBean extends BaseResultStateBean {
}
