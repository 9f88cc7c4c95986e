/*
 * Holds one notice with public fields for title, send time text, message id and read state, and is
 * Serializable.
 */
package com.dorlano.app.bean;

import java.io.Serializable;

public class SysNoticeBean implements Serializable {

    /**
     * 标题
     */

    public String title;

    /**
     * 通知时间
     */

    public String sendTimeStr;

    /**
     * 消息推送id
     */
    public long coreMsgId;

    /**
     * 是否已经阅读
     */
    public int isRead;




}
