/*
 * Typed category-menu reply: data.list holds the top-level categories, each with a name, a
 * catIdTaobao id and a list of sub-categories that carry their own name, ids and image. Both
 * levels implement Serializable so a category can be passed as an argument together with its
 * sub-list. mThisBeanIndex is the only value that does not come from the reply and the only one
 * with a setter.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/matchItemCategoryMemu: the shop categories, each with its sub-categories.
 */
public class WelfareResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Passed to a category tab as a Serializable argument. mThisBeanIndex is set by the app:
         * the position of the category in the list.
         */
        public static class ListBean implements Serializable {
            private String categoryName;
            private String catIdTaobao;
            private List<JsonArraySubBean> jsonArraySub;
            /**
             * Being an int, it reads 0 until the app assigns it; with positions counted from 0,
             * the third category in the list gets 2.
             */
            private int mThisBeanIndex;

            public String getCategoryName() {
                return categoryName;
            }

            public String getCatIdTaobao() {
                return catIdTaobao;
            }

            public List<JsonArraySubBean> getJsonArraySub() {
                return jsonArraySub;
            }

            public int getmThisBeanIndex() {
                return mThisBeanIndex;
            }

            public void setmThisBeanIndex(int mThisBeanIndex) {
                this.mThisBeanIndex = mThisBeanIndex;
            }

            /**
             * Must stay Serializable: a ListBean is serialized together with its jsonArraySub, and
             * a non-serializable element would make that fail with NotSerializableException.
             */
            public static class JsonArraySubBean implements Serializable {
                private String categoryName;
                private String catIdTaobao;
                private String cid;
                private String imageUrl;

                public String getCategoryName() {
                    return categoryName;
                }

                public String getCatIdTaobao() {
                    return catIdTaobao;
                }

                public String getCid() {
                    return cid;
                }

                public String getImageUrl() {
                    return imageUrl;
                }
            }
        }
    }
}
