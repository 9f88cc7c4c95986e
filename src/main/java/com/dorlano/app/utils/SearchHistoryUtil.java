/*
 * Saves a search key into the history kept by SearchUtils.
 */
package com.dorlano.app.utils;

/**
 * 与 SearchUtils 共用同一份搜索历史
 */
public class SearchHistoryUtil {

    public static void saveSearchKey(String key) {
        SearchUtils.saveSearchHistory(key);
    }
}
