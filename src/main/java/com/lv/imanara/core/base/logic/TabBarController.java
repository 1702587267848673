/*
 * Passes a tab tap to the activity, which runs the tab's configured command with an empty
 * parameter map.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.module.data.TabBarItemData;

import java.util.HashMap;

/**
 * タブバーのタップを、そのタブのコマンド(Logicのメソッド名)の実行につなぐ
 */
public class TabBarController {

    public static void onTappedBottomNavigationItem(TabBarItemData tabBarItemData, MAActivity activity) {
        activity.executeLogicCommand(tabBarItemData.getCommand(), new HashMap<>());
    }
}
