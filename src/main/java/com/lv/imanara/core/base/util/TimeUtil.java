/*
 * Formats a millisecond count as hours, minutes and seconds.
 */
package com.lv.imanara.core.base.util;

import java.util.Locale;

/**
 * 時間表示ユーティリティ
 */
public class TimeUtil {

    /**
     * 残り時間(ミリ秒)を "HH:mm:ss" 形式の文字列にする。負の値は 0 として扱う。
     */
    public static String getLimitTimeOut(long millis) {
        long sec = Math.max(0, millis) / 1000;
        // Hours are not wrapped: 3,725,000 ms gives "01:02:05" and 90,000,000 ms gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, (sec / 60) % 60, sec % 60);
    }
}
