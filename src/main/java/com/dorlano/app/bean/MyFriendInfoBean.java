/*
 * Read-only holder of one friend row: every field is a String with a getter and none has a setter,
 * so its values come only from filling the object out of a reply.
 */
package com.dorlano.app.bean;

/**
 * A friend in api/myFriends and api/searchFriends. createTime is "yyyy-MM-dd HH:mm:ss".
 */
public class MyFriendInfoBean {
    private String iconUrl;
    private String nickname;
    private String createTime;
    /**
     * friendNum, lastMonth and total are kept as text, so any arithmetic on them needs a parse
     * that can fail on an empty or non-numeric value.
     */
    private String friendNum;
    private String inviterNickname;
    private String wechat;
    private String lastMonth;
    private String total;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFriendNum() {
        return friendNum;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public String getWechat() {
        return wechat;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public String getTotal() {
        return total;
    }
}
