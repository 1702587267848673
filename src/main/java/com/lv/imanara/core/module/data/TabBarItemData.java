/*
 * Reads one tab bar entry's title and command from JSON once, at construction; a missing key
 * leaves an empty string, because optString returns "".
 */
package com.lv.imanara.core.module.data;

import org.json.JSONObject;

/**
 * タブバーの1項目（module_setting.json の "tab_bar" 配列の要素: title, command）
 */
public class TabBarItemData {

    private final String title;
    private final String command;

    public TabBarItemData(JSONObject json) {
        title = json.optString("title");
        command = json.optString("command");
    }

    public String getTitle() {
        return title;
    }

    /** タップ時に実行する Logic のコマンド名 */
    public String getCommand() {
        return command;
    }
}
