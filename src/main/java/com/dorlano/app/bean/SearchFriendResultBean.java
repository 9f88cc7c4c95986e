/*
 * Typed search-friends reply: data holds one page of matches as MyFriendInfoBean rows, the same
 * row type as the friend list, plus a more marker kept as text for the paging decision.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/searchFriends: one page of the friends whose nickname matches.
 */
public class SearchFriendResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MyFriendInfoBean> customerList;
        private String more;

        public List<MyFriendInfoBean> getCustomerList() {
            return customerList;
        }

        public String getMore() {
            return more;
        }
    }
}
