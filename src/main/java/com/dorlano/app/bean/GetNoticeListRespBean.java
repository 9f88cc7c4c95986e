/*
 * Wraps the notices as data.list of SysNoticeBean entries. This class has no paging field, so the
 * list is used as it arrives.
 */
package com.dorlano.app.bean;

import com.dorlano.app.base.BaseResultStateBean;

import java.util.List;

/**
 * Reply of app/noticeList: the user's system notices, newest first.
 */
public class GetNoticeListRespBean extends BaseResultStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SysNoticeBean> list;

        public List<SysNoticeBean> getList() {
            return list;
        }
    }
}
