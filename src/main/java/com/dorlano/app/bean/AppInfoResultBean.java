/*
 * Carries the latest release under data, next to the inherited flag and message: a version string,
 * a download link and an HTML description.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

/**
 * Reply of api/getVersionInfo: the newest version of the app.
 */
public class AppInfoResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * version is a plain string, so comparing it with the installed version is left to the
         * caller.
         */
        private String version;
        private String downloadUrl;
        /**
         * HTML.
         */
        private String description;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
