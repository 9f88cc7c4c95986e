package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

/**
 * Reply of api/drawMyCoin: flag and message only.
 */
public class DrawMyCoinResultBean extends BaseResultStateBean {
}
