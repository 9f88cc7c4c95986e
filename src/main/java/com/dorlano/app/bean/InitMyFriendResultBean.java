package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/myFriends: one page of friends, and the user's own friend count and inviter.
 */
public class InitMyFriendResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MyFriendInfoBean> customerList;
        private String more;
        private CustomerMeBean customerMe;

        public List<MyFriendInfoBean> getCustomerList() {
            return customerList;
        }

        public String getMore() {
            return more;
        }

        public CustomerMeBean getCustomerMe() {
            return customerMe;
        }

        /**
         * nickname and wechat are those of the user's inviter; empty when there is none.
         */
        public static class CustomerMeBean {
            private String friendNum;
            private String nickname;
            private String wechat;

            public String getFriendNum() {
                return friendNum;
            }

            public String getNickname() {
                return nickname;
            }

            public String getWechat() {
                return wechat;
            }
        }
    }
}
