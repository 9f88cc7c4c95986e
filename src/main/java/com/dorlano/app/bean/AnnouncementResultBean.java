/*
 * Maps the reply in three levels: data holds a list of groups, each group holds a list of
 * articles, and each article has a title and a link.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/announcement: announcement groups, each with its articles.
 */
public class AnnouncementResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AnnouncementBean> announcement;

        public List<AnnouncementBean> getAnnouncement() {
            return announcement;
        }

        /**
         * A group maps only its articles, with no group title or id.
         */
        public static class AnnouncementBean {
            private List<ArticlesBean> articles;

            public List<ArticlesBean> getArticles() {
                return articles;
            }

            public static class ArticlesBean {
                private String title;
                /**
                 * html_url is the page an article's title links to.
                 */
                private String html_url;

                public String getTitle() {
                    return title;
                }

                public String getHtml_url() {
                    return html_url;
                }
            }
        }
    }
}
