/*
 * Response holder that extends BaseResultStateBean and exposes its payload and all six DataEntity
 * fields as public fields without accessors.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

public class InviteInfoResultBean extends BaseResultStateBean {

    /**
     * Null unless assigned, so callers must check it before reading its fields.
     */
    public DataEntity data;


    public static class DataEntity {
        public String imageUrl;
        public String inviteKey;
        public String inviteDesc;
        public String inviteUrl;

        public String intro;
        public String title;
    }

}
