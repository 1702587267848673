/*
 * Sends all app logging through android.util.Log under the single tag "shopapp".
 */
package com.lv.imanara.core.base.util;

import android.util.Log;

/**
 * ログ出力ユーティリティ（タグは "shopapp"）
 */
public class LogUtil {

    private static final String TAG = "shopapp";

    /**
     * String.valueOf passes a null message on as the text "null".
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * The tag argument only prefixes the message; the entry is still logged under TAG.
     */
    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
