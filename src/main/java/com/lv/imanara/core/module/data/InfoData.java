/*
 * Holds one notice's title, body and link, and joins the non-empty ones into a single share
 * string; it is Serializable so it can be passed in an Intent or Bundle.
 */
package com.lv.imanara.core.module.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * お知らせ情報
 */
public class InfoData implements Serializable {

    public String title;
    public String text;
    public String link_url;

    public String getLink_url() {
        return link_url;
    }

    /**
     * 共有用の文字列（タイトル、本文、リンクのうち空でないものを改行でつなぐ）
     */
    public String toShareString() {
        StringBuilder builder = new StringBuilder();
        // Parts are taken in the fixed order title, body, link, and a line break goes only between
        // kept parts: title "A", an empty body and link "u" give "A\nu", and three empty parts
        // give "".
        for (String part : new String[]{title, text, link_url}) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
