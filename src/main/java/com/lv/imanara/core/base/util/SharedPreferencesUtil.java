/*
 * Reads and writes one private preferences file that holds plain strings and booleans, plus
 * objects stored as Gson JSON strings under their own keys. init must run first, because every
 * access goes through the static context it sets.
 */
package com.lv.imanara.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

/**
 * アプリ共通の SharedPreferences アクセス（値とJSONキャッシュ）。init(Context) で初期化する。
 */
public class SharedPreferencesUtil {

    private static final String PREF_NAME = "shopapp_common";

    /**
     * Holds the application context only, so this static field does not keep an Activity alive. It
     * stays null until init runs, and any access before that throws NullPointerException.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences getPrefs() {
        return sContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存のときは空文字を返す
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    /**
     * null を渡すとキーを削除する
     */
    public static void setString(String key, String value) {
        // apply writes to disk asynchronously, but the next read in this process already sees the
        // new value.
        getPrefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * オブジェクトをJSONにしてキャッシュする
     */
    public static void saveCacheByJson(String key, Object value) {
        setString(key, new Gson().toJson(value));
    }

    /**
     * キャッシュを読み出す。未保存・読めない場合は null
     */
    public static <T> T loadCache(String key, Class<T> clazz) {
        // The null default tells a missing key apart from a stored empty string.
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtil.e("SharedPreferencesUtil#loadCache " + e.getMessage());
            return null;
        }
    }

    /**
     * 総称型のキャッシュを読み出す。未保存・読めない場合、コレクション型は空のコレクション、それ以外は null
     */
    public static <T> T loadCacheByEntity(String key, TypeToken<T> typeToken) {
        String json = getString(key, null);
        try {
            if (json != null) {
                T value = new Gson().fromJson(json, typeToken.getType());
                if (value != null) {
                    return value;
                }
            }
        } catch (JsonSyntaxException e) {
            LogUtil.e("SharedPreferencesUtil#loadCacheByEntity " + e.getMessage());
        }
        // Missing, unreadable or JSON-null data for a Collection type yields an empty instance
        // parsed from "[]". For example, TypeToken<List<Foo>> gives an empty list, so callers can
        // iterate without a null check.
        if (Collection.class.isAssignableFrom(typeToken.getRawType())) {
            return new Gson().fromJson("[]", typeToken.getType());
        }
        return null;
    }
}
