/*
 * Static accessors over one private SharedPreferences file for the install ID, onboarding flags,
 * badge counts and new-item flags. init must run first, because every getter and setter reaches
 * the file through the stored application context. Writes use apply, which updates the in-memory
 * values at once and writes to disk in the background, so a read right after a set already sees
 * the new value.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリの状態フラグ・バッジ数など（SharedPreferences）。init(Context) で初期化する。
 */
public class PreferencesManager {

    private static final String PREF_NAME = "shopapp_preferences";

    private static final String KEY_INSTALL_ID = "INSTALL_ID";
    private static final String KEY_INTRODUCTION_ALREADY_DISPLAYED = "INTRODUCTION_ALREADY_DISPLAYED";
    private static final String KEY_TERMS_WAITING_FOR_AGREEMENT = "TERMS_WAITING_FOR_AGREEMENT";
    private static final String KEY_REGISTER_MEMBER_STILL_TO_SHOW = "REGISTER_MEMBER_STILL_TO_SHOW";
    private static final String KEY_SHOW_FAVORITE_DIALOG = "SHOW_FAVORITE_DIALOG";
    private static final String KEY_LAST_APP_BENEFITS_UPDATE_DATE = "LAST_APP_BENEFITS_UPDATE_DATE";
    private static final String KEY_LAST_POS_BADGE_NUM = "LAST_POS_BADGE_NUM";
    private static final String KEY_NEWS_BADGE_NUM = "NEWS_BADGE_NUM";
    private static final String KEY_FAVORITE_COUNT = "FAVORITE_COUNT";
    private static final String KEY_NEWLY_BENEFITS_FLAG = "NEWLY_BENEFITS_FLAG";
    private static final String KEY_COMMON_COUPON_BADGE = "COMMON_COUPON_BADGE";
    private static final String KEY_NEWLY_PUSH_HISTORY_FLAG = "NEWLY_PUSH_HISTORY_FLAG";

    /**
     * The application context is kept, so holding it in a static field does not keep an activity
     * alive.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences getPrefs() {
        // Called by every accessor; Android caches SharedPreferences instances by name, so the
        // file is not parsed again on each call.
        return sContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // インストールID（イマナラID）: プラットフォームAPIが発行する
    public static String getInstallId() {
        // Empty string until setInstallId stores the ID issued by the API.
        return getPrefs().getString(KEY_INSTALL_ID, "");
    }

    public static void setInstallId(String installId) {
        getPrefs().edit().putString(KEY_INSTALL_ID, installId).apply();
    }

    // イントロダクション表示済みか
    public static boolean getIsIntroductionAlreadyDisplayed() {
        return getPrefs().getBoolean(KEY_INTRODUCTION_ALREADY_DISPLAYED, false);
    }

    public static void setIsIntroductionAlreadyDisplayed(boolean displayed) {
        getPrefs().edit().putBoolean(KEY_INTRODUCTION_ALREADY_DISPLAYED, displayed).apply();
    }

    // 利用規約が同意待ちか（初期値 true、setAgreeToTerms(true) で false になる）
    public static boolean isWaitingForTermsAgreement() {
        return getPrefs().getBoolean(KEY_TERMS_WAITING_FOR_AGREEMENT, true);
    }

    public static void setAgreeToTerms(boolean agreed) {
        // Passing false sets the flag back to waiting, so the terms count as not yet agreed again.
        getPrefs().edit().putBoolean(KEY_TERMS_WAITING_FOR_AGREEMENT, !agreed).apply();
    }

    // 会員登録画面をまだ表示するか（初期値 true、setIsRegisterMemberAlreadyDisplayed(true) で false になる）
    public static boolean isRegisterMemberStillToShow() {
        return getPrefs().getBoolean(KEY_REGISTER_MEMBER_STILL_TO_SHOW, true);
    }

    public static void setIsRegisterMemberAlreadyDisplayed(boolean displayed) {
        // Passing false restores the initial state, so the register screen counts as still to be
        // shown.
        getPrefs().edit().putBoolean(KEY_REGISTER_MEMBER_STILL_TO_SHOW, !displayed).apply();
    }

    // お気に入り登録誘導ダイアログを表示するか
    public static boolean isShowInductionAddFavoritesDialog() {
        return getPrefs().getBoolean(KEY_SHOW_FAVORITE_DIALOG, false);
    }

    public static void setShowFavoriteDialog(boolean show) {
        getPrefs().edit().putBoolean(KEY_SHOW_FAVORITE_DIALOG, show).apply();
    }

    // 特典情報の最終更新日時（null で消去 = 次回は取り直す）
    public static String getLastAppBenefitsUpdateDate() {
        // Defaults to null rather than "", so callers can tell "never stored" apart from a stored
        // value.
        return getPrefs().getString(KEY_LAST_APP_BENEFITS_UPDATE_DATE, null);
    }

    public static void setLastAppBenefitsUpdateDate(String date) {
        // putString with null removes the key, which brings the getter back to its null default.
        getPrefs().edit().putString(KEY_LAST_APP_BENEFITS_UPDATE_DATE, date).apply();
    }

    // トップ画面のバッジ
    public static int getLastPosBadgeNum() {
        // Counts default to 0 when nothing has been stored.
        return getPrefs().getInt(KEY_LAST_POS_BADGE_NUM, 0);
    }

    public static void setLastPosBadgeNum(int num) {
        getPrefs().edit().putInt(KEY_LAST_POS_BADGE_NUM, num).apply();
    }

    /**
     * This class has no setter for this key, so here it reads 0 until the key is stored.
     */
    public static int getNewsBadgeNum() {
        return getPrefs().getInt(KEY_NEWS_BADGE_NUM, 0);
    }

    public static int getFavoriteCount() {
        return getPrefs().getInt(KEY_FAVORITE_COUNT, 0);
    }

    public static void setFavoriteCount(int count) {
        getPrefs().edit().putInt(KEY_FAVORITE_COUNT, count).apply();
    }

    public static boolean getNewlyBenefitsFlag() {
        return getPrefs().getBoolean(KEY_NEWLY_BENEFITS_FLAG, false);
    }

    public static void setNewlyBenefitsFlag(boolean flag) {
        getPrefs().edit().putBoolean(KEY_NEWLY_BENEFITS_FLAG, flag).apply();
    }

    // 共通クーポンの新着バッジ
    public static boolean isCommonCouponBadge() {
        // Also read-only in this class; false until the key is stored.
        return getPrefs().getBoolean(KEY_COMMON_COUPON_BADGE, false);
    }

    // プッシュ受信箱の新着（タップされたプッシュで立ち、受信箱を開くと消える）
    public static boolean getNewlyPushHistoryFlag() {
        return getPrefs().getBoolean(KEY_NEWLY_PUSH_HISTORY_FLAG, false);
    }

    public static void setNewlyPushHistoryFlag(boolean flag) {
        getPrefs().edit().putBoolean(KEY_NEWLY_PUSH_HISTORY_FLAG, flag).apply();
    }

}
