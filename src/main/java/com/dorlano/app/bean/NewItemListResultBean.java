package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/newItemList: the banner ads and a reminder text. ListBean is the type of its
 * recommended items, which no screen reads from the reply.
 */
public class NewItemListResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AdListBean> adList;
        private String taobao_reminder2;

        public List<AdListBean> getAdList() {
            return adList;
        }

        public String getTaobao_reminder2() {
            return taobao_reminder2;
        }

        public static class AdListBean {
            private String indexAdImg;
            private String toPage;

            public String getIndexAdImg() {
                return indexAdImg;
            }

            public String getToPage() {
                return toPage;
            }
        }

        public static class ListBean extends ItemListDefaultBean {
            private String itemType;
            private String merchantBack;

            public String getItemType() {
                return itemType;
            }

            public String getMerchantBack() {
                return merchantBack;
            }
        }
    }
}
