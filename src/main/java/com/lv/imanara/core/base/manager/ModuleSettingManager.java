/*
 * Loads the module setting JSON from the common resource once, caches it in a singleton, and hands
 * out per-module settings and the tab bar list. init records the application context and drops the
 * cached instance, so the next getInstance parses the file again. Unreadable or malformed content
 * leaves an empty object, so every module lookup returns null and the tab list is empty. Each
 * named getter reads one fixed module key through getModuleSetting. The class also holds app-wide
 * constants: the API base, the shop account app ID, the inquiry address and the ARGB screen
 * colours.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.TabBarItemData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * モジュール設定管理。コモンリソースの module_setting.json（モジュール名 → 設定のJSONオブジェクト、
 * "tab_bar" はタブの配列）を読む。更新済みのコモンリソースが無い間は assets の同梱版を使う。
 */
public class ModuleSettingManager {

    /** プラットフォームAPIの接続先 */
    public static final String MA_BAAS_API_DOMAIN = "http://localhost:18080/platform";
    /** ショップアカウントのアプリID（文字列リソース shop_account_app_id と同じ値） */
    public static final String SHOP_ACCOUNT_APP_ID = "1";
    /** 問い合わせ先メールアドレス */
    public static final String INQUIRY_MAIL_ADDRESS = "inquiry@example.com";

    // 画面の配色 (ARGB)
    public static final int COLOR_MAIN_BACKGROUND = 0xFFC2185B;
    public static final int COLOR_MAIN_TEXT = 0xFFFFFFFF;
    public static final int COLOR_ACCENT = 0xFFD81B60;
    public static final int COLOR_ACCENT_OPPOSITE = 0xFFFFFFFF;
    public static final int COLOR_NORMAL_BACKGROUND = 0xFFFFFFFF;
    public static final int COLOR_NORMAL_FRAME = 0xFFDDDDDD;
    public static final int COLOR_NORMAL_TEXT = 0xFF333333;
    public static final int COLOR_NORMAL_TEXT_SUB = 0xFF737373;
    /** 利用済み・品切れクーポンに重ねる半透明の白 */
    public static final int COLOR_FILTER_LIGHT = 0x99FFFFFF;

    private static final String MODULE_SETTING_FILE_NAME = "module_setting.json";

    private static Context sContext;
    /**
     * Parsed settings cached here; null until the first getInstance after each init.
     */
    private static ModuleSettingManager sInstance;

    private final JSONObject mSettings;

    private ModuleSettingManager(JSONObject settings) {
        mSettings = settings;
    }

    /**
     * Context を設定する。次の getInstance() でコモンリソースを読み直す（更新後の内容を反映するため）。
     */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sInstance = null;
    }

    public static synchronized ModuleSettingManager getInstance() {
        // Depends on init having run: sContext is read here to find the common resource.
        if (sInstance == null) {
            JSONObject settings;
            try {
                settings = new JSONObject(LocalStorage.readCommonResource(sContext, MODULE_SETTING_FILE_NAME));
            } catch (IOException | JSONException e) {
                LogUtil.e("ModuleSettingManager: " + MODULE_SETTING_FILE_NAME + " cannot be read: " + e);
                // The failure is logged and the empty object is cached, so the file is not read
                // again until the next init.
                settings = new JSONObject();
            }
            sInstance = new ModuleSettingManager(settings);
        }
        return sInstance;
    }

    /**
     * モジュール名の設定。無い場合は null
     */
    public ModuleSettingData getModuleSetting(String moduleName) {
        // optJSONObject returns null both for a missing key and for a value that is not an object,
        // so "tab_bar", which holds an array, gives null here.
        JSONObject json = mSettings.optJSONObject(moduleName);
        // A new ModuleSettingData is created on every call rather than being cached.
        return json == null ? null : new ModuleSettingData(json);
    }

    public ModuleSettingData getOpening() {
        return getModuleSetting("opening");
    }

    /** プッシュ・URLスキームから直接起動できる画面の設定 */
    public ModuleSettingData getDirectLaunchSetting() {
        return getModuleSetting("direct_launch");
    }

    public ModuleSettingData getQ_and_A() {
        return getModuleSetting("q_and_a");
    }

    public ModuleSettingData getCommonCouponList() {
        return getModuleSetting("common_coupon_list");
    }

    public ModuleSettingData getShopCouponSearchSetting() {
        return getModuleSetting("shop_coupon_search");
    }

    public ModuleSettingData getMultipurpose1() {
        return getModuleSetting("multipurpose1");
    }

    public ModuleSettingData getTransWebContentsTabBar1() {
        return getModuleSetting("trans_web_contents_tab_bar1");
    }

    public ModuleSettingData getTransWebContentsTabBar2() {
        return getModuleSetting("trans_web_contents_tab_bar2");
    }

    public ModuleSettingData getTransWebContentsTabBar3() {
        return getModuleSetting("trans_web_contents_tab_bar3");
    }

    public ModuleSettingData getTransWebContentsTabBar4() {
        return getModuleSetting("trans_web_contents_tab_bar4");
    }

    public ModuleSettingData getTransWebContentsTabBar5() {
        return getModuleSetting("trans_web_contents_tab_bar5");
    }

    /**
     * タブバーの項目一覧（"tab_bar" 配列の順）
     */
    public List<TabBarItemData> getTabBarItemDataList() {
        List<TabBarItemData> list = new ArrayList<>();
        JSONArray array = mSettings.optJSONArray("tab_bar");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array; the array's order is kept.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new TabBarItemData(item));
                }
            }
        }
        // Never null: a missing or non-array "tab_bar" gives an empty list.
        return list;
    }
}
