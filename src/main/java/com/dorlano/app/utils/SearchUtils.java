/*
 * Keeps the search history as one JSON array string under a single key. Every method is
 * synchronized, so a read-modify-write in saveSearchHistory cannot interleave with another thread.
 */
package com.dorlano.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，保存在本机 SharedPreferences 中（JSON 数组，最近的在前）
 */
public class SearchUtils {
    private static final String FILE_NAME = "search_history";
    private static final String KEY_HISTORY = "history";

    private static SharedPreferences sp() {
        return UIUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 已有的关键字移到最前
     */
    public static synchronized void saveSearchHistory(String key) {
        // Empty or whitespace-only keys are ignored, but the key is stored untrimmed.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return;
        }
        List<String> history = getSearchHistory();
        // Removing an equal entry first avoids duplicates. Example: ["b","a"] saving "a" gives
        // ["a","b"].
        history.remove(key);
        history.add(0, key);
        sp().edit().putString(KEY_HISTORY, new JSONArray(history).toString()).apply();
    }

    /**
     * 不为 null，可修改
     */
    public static synchronized List<String> getSearchHistory() {
        List<String> history = new ArrayList<>();
        String json = sp().getString(KEY_HISTORY, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
            } catch (JSONException e) {
                LogUtils.e("SearchUtils", "bad history: " + e.getMessage());
            }
        }
        return history;
    }

    public static synchronized void clearData() {
        sp().edit().remove(KEY_HISTORY).apply();
    }
}
