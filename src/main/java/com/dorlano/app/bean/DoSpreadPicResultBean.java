package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

/**
 * Reply of api/tbk/doSpreadPic: the URL of the share picture made for an item.
 */
public class DoSpreadPicResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String spreadPic;

        public String getSpreadPic() {
            return spreadPic;
        }
    }
}
