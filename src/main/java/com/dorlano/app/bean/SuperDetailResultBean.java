/*
 * Typed single-item reply: the item sits two levels down at data.resuleResponse.data, typed
 * BaseTBItemBean<List<String>> like the items of the list reply. Any level may be null when
 * absent, so each is checked before the next is read.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/tbk/supersearch for one item id (pagesize 1): the full item, small_images
 * included.
 */
public class SuperDetailResultBean extends BaseResultStateBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private ResuleResponseBean resuleResponse;

        public ResuleResponseBean getResuleResponse() {
            return resuleResponse;
        }

        public static class ResuleResponseBean {
            private BaseTBItemBean<List<String>> data;

            public BaseTBItemBean<List<String>> getData() {
                return data;
            }
        }
    }
}
