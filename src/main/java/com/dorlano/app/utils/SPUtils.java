/*
 * Stores and reads typed values in one private preferences file. The type is chosen from the value
 * or default at run time.
 */
package com.dorlano.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具，所有值存在同一个文件中
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存；其它类型存为 toString()
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            // Other types are stored as text and read back only as String.
            editor.putString(key, object.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            // SharedPreferences throws ClassCastException when the stored type differs; put(key,
            // 5) followed by get(key, "") fails.
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or unsupported default reads the key as String with null fallback.
        return sp.getString(key, null);
    }

    public static void clear(Context context) {
        // Removes every key in the file, including keys written by other callers.
        sp(context).edit().clear().apply();
    }
}
