/*
 * Holds one collection page: header fields for name, description and detail image, a list of
 * items, and more as the paging marker.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/collectionView: a collection's head and one page of its items.
 */
public class CollectionViewResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String collectionName;
        private String description;
        private String detailImageUrl;
        /**
         * more is kept as the server's string rather than a boolean.
         */
        private String more;
        /**
         * Items are ItemListDefaultBean rather than a BaseTBItemBean subclass like the other item
         * lists.
         */
        private List<ItemListDefaultBean> list;

        public String getCollectionName() {
            return collectionName;
        }

        public String getDescription() {
            return description;
        }

        public String getDetailImageUrl() {
            return detailImageUrl;
        }

        public String getMore() {
            return more;
        }

        public List<ItemListDefaultBean> getList() {
            return list;
        }
    }
}
