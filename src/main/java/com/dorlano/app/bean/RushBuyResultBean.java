package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of the rush-buy topic page: one page of items and the big picture of its banner.
 */
public class RushBuyResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private String big_pic_url;
        private String more;

        public List<ListBean> getList() {
            return list;
        }

        public String getBig_pic_url() {
            return big_pic_url;
        }

        public String getMore() {
            return more;
        }

        public static class ListBean extends BaseTBItemBean<List<String>> {
        }
    }
}
