/*
 * Stores and reads single values in one private preferences file, choosing the typed
 * SharedPreferences accessor from the runtime class of the value or of the default.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MKSharedPreferencesUtil {
    private final static String FILE_NAME = "share_date";

    /**
     * 存储
     *
     * @param key      key
     * @param object   要存储的对象，可以是String,Integer,Long等
     */
    public static void setParam(Context context, String key, Object object) {

        // Only String, Integer, Boolean, Float and Long are written; other types write nothing,
        // though commit still runs, and a null object throws.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public static void removeParam(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty key returns before anything is removed.
        if(TextUtils.isEmpty(key))
            return;
        editor.remove(key);
        editor.commit();
    }

    @SuppressWarnings("unused")
    public static Object getParam(Context context, String key, Object defaultObject) {

        // The default's class picks the getter, so it must match the stored type or
        // SharedPreferences throws ClassCastException; an unsupported default type returns null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

}
