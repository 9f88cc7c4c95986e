package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/myPointInfo: the balances and the withdrawal tiers. minAmount and serverCharge are
 * "<currency code> <amount>", e.g. "CNY 10.00"; openId is empty while no WeChat account is bound.
 */
public class MyPointInfoResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cashAmount;
        private String customerPoint;
        private String openId;
        private String minAmount;
        private String serverCharge;
        private List<WithdrawListBean> withdrawList;

        public String getCashAmount() {
            return cashAmount;
        }

        public String getCustomerPoint() {
            return customerPoint;
        }

        public String getOpenId() {
            return openId;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public String getServerCharge() {
            return serverCharge;
        }

        public List<WithdrawListBean> getWithdrawList() {
            return withdrawList;
        }

        /**
         * One tier: the cash amount paid out and the whole number of points it costs.
         */
        public static class WithdrawListBean {
            private String amount;
            private String point;

            public String getAmount() {
                return amount;
            }

            public String getPoint() {
                return point;
            }
        }
    }
}
