package com.dorlano.app.model;

/**
 * Account state as the other screen versions read it. Each getInstance() copies the current
 * values from AccountManager, which holds the session.
 */
public class AppModel {
    private static final AppModel ourInstance = new AppModel();

    /** 用户 uin */
    public int uin;
    /** 用户 id，即 uin */
    public int userId;
    /** 限时抢购请求所用的用户 id，即 uin */
    public int rushBuyItems;

    public static AppModel getInstance() {
        int uin = AccountManager.getInstance().mUin;
        ourInstance.uin = uin;
        ourInstance.userId = uin;
        ourInstance.rushBuyItems = uin;
        return ourInstance;
    }

    private AppModel() {
    }

    /**
     * 当前货币符号
     */
    public String getCurrencySymbol() {
        String sign = AccountManager.getInstance().mCurrencySign;
        return sign == null ? "" : sign;
    }
}
