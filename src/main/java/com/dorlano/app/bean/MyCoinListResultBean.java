/*
 * Holds one page of the coin log: the user's total, a recording string, the paging flag, and a
 * list of entries. Each entry has a coin amount, a caption and a creation time.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/myCoinList: one page of the user's EZ coin log. more is "yes" while further pages
 * exist.
 */
public class MyCoinListResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * myCoinTotal is text, so it must be parsed before any arithmetic and can be shown as
         * received.
         */
        private String myCoinTotal;
        private String ezRecording;
        /**
         * Writing the test as "yes".equals(more) also handles a missing more without a
         * NullPointerException.
         */
        private String more;
        private List<EzCoinLogListBean> ezCoinLogList;

        public String getMyCoinTotal() {
            return myCoinTotal;
        }

        public String getEzRecording() {
            return ezRecording;
        }

        public String getMore() {
            return more;
        }

        public List<EzCoinLogListBean> getEzCoinLogList() {
            return ezCoinLogList;
        }

        public static class EzCoinLogListBean {
            private String coin;
            private String caption;
            /**
             * createTime is plain text; this class fixes no date format, so any parsing belongs to
             * the caller.
             */
            private String createTime;

            public String getCoin() {
                return coin;
            }

            public String getCaption() {
                return caption;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
