package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of the limited-time rush buy: the time slots and one page of the chosen slot's items.
 * status "1" switches the block on; more is "yes" while further pages exist.
 */
public class LimitRushBuyResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String title;
        private String more;
        private String tipsWaitStart;
        private String tipsNoMore;
        private List<TimeListBean> timeList;
        private List<ListBean> list;

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getMore() {
            return more;
        }

        public String getTipsWaitStart() {
            return tipsWaitStart;
        }

        public String getTipsNoMore() {
            return tipsNoMore;
        }

        public List<TimeListBean> getTimeList() {
            return timeList;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * startTime is "yyyy-MM-dd HH:mm:ss"; isSelect is 1 on the slot shown.
         */
        public static class TimeListBean {
            private String startTime;
            private int isSelect;
            private String timeShow;
            private String desc;

            public String getStartTime() {
                return startTime;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public String getTimeShow() {
                return timeShow;
            }

            public String getDesc() {
                return desc;
            }
        }

        /**
         * sold_num and total_amount are whole numbers as strings; total_amount is never 0.
         */
        public static class ListBean extends BaseTBItemBean<List<String>> {
            private String title_list;
            private String sold_num;
            private String total_amount;

            public String getTitle_list() {
                return title_list;
            }

            public String getSold_num() {
                return sold_num;
            }

            public String getTotal_amount() {
                return total_amount;
            }
        }
    }
}
