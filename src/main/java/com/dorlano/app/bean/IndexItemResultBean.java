package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of api/tbk/indexItem: one page of the hot tab's items. resuleResponse is null when there
 * is nothing to show; more is "yes" while further pages exist.
 */
public class IndexItemResultBean extends BaseResultStateBean {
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
            private String themeName;
            private String more;
            private List<ResultListBean> result_list;

            public String getThemeName() {
                return themeName;
            }

            public String getMore() {
                return more;
            }

            public List<ResultListBean> getResult_list() {
                return result_list;
            }

            public static class ResultListBean extends BaseTBItemBean<List<String>> {
            }
        }
    }
}
