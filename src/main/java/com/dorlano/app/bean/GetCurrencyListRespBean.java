/*
 * Lists the available currencies under data.list. Each entry has a numeric id plus code, name and
 * sign strings.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of app/getCurrencyList.
 */
public class GetCurrencyListRespBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * currencyId is an int, so an id the parser never sets stays 0 and cannot be told
             * apart from a real id of 0.
             */
            private int currencyId;
            private String currencyCode;
            private String currencyName;
            private String currencySign;

            public int getCurrencyId() {
                return currencyId;
            }

            public String getCurrencyCode() {
                return currencyCode;
            }

            public String getCurrencyName() {
                return currencyName;
            }

            public String getCurrencySign() {
                return currencySign;
            }
        }
    }
}
