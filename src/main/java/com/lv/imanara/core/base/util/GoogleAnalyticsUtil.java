package com.lv.imanara.core.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.module.data.ModuleSettingData;

import jp.co.lorvilia.common.LorviLiaUtil;

/**
 * Stand-in for the analytics service (Google Analytics / Firebase Analytics): this host has no
 * analytics backend, so screens and events are recorded in the log (tag "shopapp", prefix
 * "analytics").
 */
public class GoogleAnalyticsUtil {

    /**
     * 画面表示を送信
     */
    public static void sendScreen(Context context, String screenName) {
        LogUtil.i("analytics screen: " + screenName);
    }

    /**
     * モジュール設定に画面名(title)があればその名前で、無ければ screenName で画面表示を送信
     */
    public static void sendIfNeededCustomScreen(Context context, String screenName, String moduleName) {
        ModuleSettingData data = ModuleSettingManager.getInstance().getModuleSetting(moduleName);
        String customName = data == null ? null : data.getString("title");
        sendScreen(context, TextUtils.isEmpty(customName) ? screenName : customName);
    }

    /**
     * イベント送信（Firebase Analytics）。イベント名には会員ランクの接尾辞が付く。
     */
    public static void send(Context context, String eventName) {
        LogUtil.i("analytics event: " + eventName + LorviLiaUtil.getFAAppendCardRank());
    }

    /**
     * イベント送信（ラベル付き）
     */
    public static void send(Context context, String eventName, String label) {
        LogUtil.i("analytics event: " + eventName + " label: " + label);
    }
}
