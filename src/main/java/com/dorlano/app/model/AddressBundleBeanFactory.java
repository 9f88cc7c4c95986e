/*
 * A single eager instance hands out a fresh AddressBundleBean for each country-list request.
 */
package com.dorlano.app.model;

import com.dorlano.app.bean.AddressBundleBean;

/**
 * 生成地区/国家列表请求用的 AddressBundleBean
 */
public class AddressBundleBeanFactory {
    private static final AddressBundleBeanFactory ourInstance = new AddressBundleBeanFactory();

    public static AddressBundleBeanFactory getInstance() {
        return ourInstance;
    }

    private AddressBundleBeanFactory() {
    }

    /**
     * 国家列表第 page 页，按首字母排序（sortBy 0），当前国家为帐号的国家
     */
    public AddressBundleBean getAddressBundleSortBean(int page) {
        AddressBundleBean bean = new AddressBundleBean();
        bean.setIsCountryType(true);
        // Read at call time, not cached, so a change of the account's country affects the next
        // page request.
        bean.setCouSntryCode(AccountManager.getInstance().mCountryCode);
        bean.setPage(page);
        bean.setSortBy(0);
        return bean;
    }
}
