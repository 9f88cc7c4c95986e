package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/withdrawList: one page of the user's withdrawals, newest first. more is "yes"
 * while further pages exist.
 */
public class WithDrawListResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String more;
        private List<WithdrawListBean> withdrawList;

        public String getMore() {
            return more;
        }

        public List<WithdrawListBean> getWithdrawList() {
            return withdrawList;
        }

        /**
         * cashMode is the payout channel (e.g. WeChat); status the state of the withdrawal as
         * text.
         */
        public static class WithdrawListBean {
            private String createTime;
            private String amount;
            private String cashMode;
            private String status;

            public String getCreateTime() {
                return createTime;
            }

            public String getAmount() {
                return amount;
            }

            public String getCashMode() {
                return cashMode;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
