/*
 * Holds an order list response through public fields without accessors: data wraps a more string,
 * a total count and a list of order entries.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

public class TBOrdersResultBean extends BaseResultStateBean{

    public DataEntity data;

    public static class DataEntity {
        public String more;
        /**
         * totalNum is separate from orderList, so it may differ from the list's size; nothing here
         * keeps them in step.
         */
        public int totalNum;
        public List<OrderListEntity> orderList;

        public static class OrderListEntity {
            /**
             * Status fields are ints with no constants here, while prices and ezcoin are strings,
             * so doing arithmetic across them needs parsing first.
             */
            public int tkStatus;
            public String payPrice;
            public String createTime;
            public String numIid;
            public String itemTitle;
            public int point;
            public String sellerShopTitle;
            public int orderStatus;
            public String picUrl;
            public String tradeId;
            public String price;
            public String orderType;
            public String ezcoin;
            public String earningTime; //确认收货时间
            public String cashBack;
        }
    }
}
