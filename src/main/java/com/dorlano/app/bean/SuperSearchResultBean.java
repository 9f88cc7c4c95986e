package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/tbk/supersearch as a list: one page of items and the total. When the search
 * names a single item (e.g. a pasted item link), result_list is absent and data holds that item.
 */
public class SuperSearchResultBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResuleResponseBean resuleResponse;

        public ResuleResponseBean getResuleResponse() {
            return resuleResponse;
        }

        public static class ResuleResponseBean {
            private List<ResultListBean> result_list;
            private String more;
            private String total_results;
            private BaseTBItemBean<List<String>> data;

            public List<ResultListBean> getResult_list() {
                return result_list;
            }

            public String getMore() {
                return more;
            }

            public String getTotal_results() {
                return total_results;
            }

            public BaseTBItemBean<List<String>> getData() {
                return data;
            }

            public static class ResultListBean extends BaseTBItemBean<List<String>> {
            }
        }
    }
}
