/*
 * Converts between strings and Joda-Time DateTime values fixed to Asia/Tokyo. Every string-to-date
 * method goes through parse, which keeps only the digits and reads a prefix as long as its
 * digit-only pattern. Every date-to-string method goes through format, which prints in JST
 * whatever zone the DateTime carries.
 */
package com.lv.imanara.core.base.util;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * 日本時間(JST)での日時変換ユーティリティ（Joda-Time）。
 * 文字列からの変換は値の数字だけを使う（区切り文字は問わず、末尾のタイムゾーン表記は無視して JST とみなす）。
 * 例: "2025-01-31 18:30:00" / "2025/01/31 18:30:00" / "20250131183000" はどれも同じ日時になる。
 */
public class MADateTimeUtil {

    private static final DateTimeZone JST = DateTimeZone.forID("Asia/Tokyo");

    private static DateTime parse(String value, String pattern) {
        if (value == null) {
            return null;
        }
        String digits = value.replaceAll("[^0-9]", "");
        // The digits must cover the whole pattern. For example, "2025/1/31" leaves 7 digits
        // against the 8 of yyyyMMdd and returns null, while extra digits such as seconds or an
        // offset are cut off by substring.
        if (digits.length() < pattern.length()) {
            return null;
        }
        try {
            return DateTimeFormat.forPattern(pattern).withZone(JST).parseDateTime(digits.substring(0, pattern.length()));
        } catch (IllegalArgumentException e) {
            LogUtil.e("MADateTimeUtil: cannot parse " + value);
            return null;
        }
    }

    private static String format(DateTime dateTime, String pattern) {
        if (dateTime == null) {
            // A null date prints as an empty string, never null.
            return "";
        }
        return DateTimeFormat.forPattern(pattern).withZone(JST).print(dateTime);
    }

    /** 現在日時(JST) */
    public static DateTime nowJSTDateTime() {
        return DateTime.now(JST);
    }

    /** yyyyMMdd → 日時。変換できない場合は null */
    public static DateTime convertFromJSTyyyyMMdd(String value) {
        return parse(value, "yyyyMMdd");
    }

    /** 日時 → yyyyMMdd */
    public static String convertToJSTyyyyMMdd(DateTime dateTime) {
        return format(dateTime, "yyyyMMdd");
    }

    /** yyyyMMddHHmmss → 日時。変換できない場合は null */
    public static DateTime convertFromJSTyyyyMMddHHmmss(String value) {
        return parse(value, "yyyyMMddHHmmss");
    }

    /**
     * yyyy-MM-dd HH:mm:ss（会員APIのトークン有効期限ヘッダ）→ 日時。
     * 値が無い・変換できない場合は期限切れとして扱えるよう過去日時(1970-01-01)を返す。
     */
    public static DateTime convertFromJSTyyyyMMddHHmmssWithColon(String value) {
        DateTime dateTime = parse(value, "yyyyMMddHHmmss");
        // Epoch zero, shown in JST as 1970-01-01 09:00, so any comparison with the current time
        // finds it in the past.
        return dateTime != null ? dateTime : new DateTime(0L, JST);
    }

    /** 日時文字列を yyyyMMddHHmm 形式にそろえる。変換できない場合は null */
    public static String convertFromJSTyyyyMMddHHmm(String value) {
        DateTime dateTime = parse(value, "yyyyMMddHHmm");
        // Seconds are dropped: "2025-01-31 18:30:45" becomes "202501311830".
        return dateTime == null ? null : format(dateTime, "yyyyMMddHHmm");
    }

    /** 日時文字列が現在より未来か。変換できない場合は false */
    public static boolean isFutureDateTime(String value) {
        DateTime dateTime = parse(value, "yyyyMMddHHmm");
        // Works to the minute only. A value in the current minute parses to second zero, which is
        // not after now, so the result is false.
        return dateTime != null && dateTime.isAfter(nowJSTDateTime());
    }

    /** 日時 → yyyy/MM/dd */
    public static String convertToJSTyyyyMMddWithSlash(DateTime dateTime) {
        return format(dateTime, "yyyy/MM/dd");
    }

    /** 日時 → yyyy年MM月dd日 HH:mm */
    public static String convertToJSTYyyyMMddHHmm4Japanese(DateTime dateTime) {
        return format(dateTime, "yyyy年MM月dd日 HH:mm");
    }

    /** 日時 → 表示用 yyyy/MM/dd HH:mm */
    public static String convertToJSTPresentationDateTimeString(DateTime dateTime) {
        return format(dateTime, "yyyy/MM/dd HH:mm");
    }

    /** start から end までのミリ秒。どちらかが無い場合は 0 */
    public static long getDurationMillis(DateTime start, DateTime end) {
        if (start == null || end == null) {
            return 0;
        }
        // Negative when end is before start; no absolute value is taken.
        return end.getMillis() - start.getMillis();
    }
}
