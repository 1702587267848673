/*
 * Keeps the app user's state in one lazily created instance that screens reach through
 * getInstance. Persisted items are read from and written to SharedPreferencesUtil on each call
 * rather than held in fields, and the synchronized methods wrap their read-change-save steps so
 * concurrent updates do not lose one another. Network work goes to MaBaasApiUtil with rx
 * Observers: refreshImanaraID stores a new install ID, sendCurrentFavoriteShops reports to a
 * Handler and updateMemberAttribute passes the outcome to checkApiFailure. init must run before
 * refreshImanaraID, which takes the stored context.
 */
package com.lv.imanara.core.model.actor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dortalor.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoFavoriteShopResult;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoResult;
import com.lv.imanara.core.maapi.result.MaBaasApiRewriteInstallIdResult;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.LVLocation;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import rx.Observer;

/**
 * アプリ利用者の状態（CID、イマナラID、現在地、お気に入り店舗、選択中の店舗・クーポン・お知らせ・特典、取得クーポン）。
 * CID・お気に入り店舗・最寄り店舗・取得クーポン（選択中のものも）は端末に保存し、それ以外はアプリ起動中だけ持つ。
 */
public class User {

    /**
     * Preference keys; changing one loses whatever was saved under the old key.
     */
    private static final String KEY_CID = "USER_CID";
    private static final String KEY_FAVORITE_SHOP_IDS = "USER_FAVORITE_SHOP_IDS";
    private static final String KEY_DL_COUPONS = "USER_DL_COUPONS";
    private static final String KEY_SELECTED_DL_COUPON = "USER_SELECTED_DL_COUPON";
    private static final String KEY_NEAREST_SHOP = "USER_NEAREST_SHOP";

    /**
     * Set only by init from getApplicationContext, so the singleton never holds an Activity.
     */
    private static Context sContext;
    private static User sInstance;

    /**
     * Starts as an empty location rather than null, so updateMemberAttribute can read its
     * coordinates before any fix arrives.
     */
    private LVLocation mCurrentLocation = new LVLocation();
    private LVLocation mCenterPositionOfShopSearchMap = new LVLocation();
    private boolean mSavedCurrentStateOfShopSearchConditionView;
    private boolean mSavedCurrentStateOfShopSearchResultView;

    private Shop mSelectedShop;
    private BenefitData mSelectedBenefitData;
    private InfoData mSelectedNewsData;

    /**
     * Cache of whether any downloaded coupon is stored; isDLCoupon refreshes it on every call.
     */
    private boolean mIsDLCoupon;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking first cannot create two instances.
     */
    public static synchronized User getInstance() {
        if (sInstance == null) {
            sInstance = new User();
        }
        return sInstance;
    }

    private User() {
    }

    /**
     * 会員APIで使う利用者ID（初回に作って端末に保存する）
     */
    public synchronized String getCID() {
        String cid = SharedPreferencesUtil.getString(KEY_CID);
        // The check and the save sit in a synchronized method, so two first calls cannot each
        // create and store a different UUID.
        if (TextUtils.isEmpty(cid)) {
            cid = UUID.randomUUID().toString();
            SharedPreferencesUtil.setString(KEY_CID, cid);
        }
        return cid;
    }

    /**
     * イマナラID（プラットフォームのインストールID）
     */
    public String getImanaraId() {
        return PreferencesManager.getInstallId();
    }

    /**
     * イマナラIDを再発行する（プラットフォームの rewrite_install_id が返したIDで置き換える）
     */
    public void refreshImanaraID() {
        MaBaasApiUtil.execRewriteInstallId(null, CoreUtil.getUserAgent(sContext), new Observer<MaBaasApiRewriteInstallIdResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the stored ID stays as it was.
                LogUtil.e("User#refreshImanaraID " + e);
            }

            @Override
            public void onNext(MaBaasApiRewriteInstallIdResult result) {
                // The ID is replaced only when stat is "ok" and a non-empty installId came back;
                // any other response keeps the current ID.
                if (result != null && "ok".equals(result.stat) && !TextUtils.isEmpty(result.installId)) {
                    PreferencesManager.setInstallId(result.installId);
                }
            }
        }, e -> e);
    }

    // 現在地（未取得の間は緯度経度が null）
    public LVLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(LVLocation location) {
        // Stores the reference itself; the passed object is kept, not copied.
        mCurrentLocation = location;
    }

    // 店舗検索画面の状態
    public void saveCenterPositionOfShopSearchMap(LVLocation location) {
        mCenterPositionOfShopSearchMap = location;
    }

    public void setSavedCurrentStateOfShopSearchConditionView(boolean saved) {
        mSavedCurrentStateOfShopSearchConditionView = saved;
    }

    public void setSavedCurrentStateOfShopSearchResultView(boolean saved) {
        mSavedCurrentStateOfShopSearchResultView = saved;
    }

    // お気に入り店舗（店舗IDの一覧を端末に保存）
    private List<String> getFavoriteShopIds() {
        // Read from preferences on every call; nothing is cached in memory.
        return SharedPreferencesUtil.loadCacheByEntity(KEY_FAVORITE_SHOP_IDS, new TypeToken<List<String>>() {
        });
    }

    /** お気に入り店舗が登録されているか */
    public boolean isRegisteringFavorites(Context context) {
        return !getFavoriteShopIds().isEmpty();
    }

    public boolean isFavoriteIn(Context context, String shopId) {
        return getFavoriteShopIds().contains(shopId);
    }

    public synchronized void addFavorite(Context context, String shopId) {
        // Read, change and save happen under the instance lock, so concurrent adds or deletes do
        // not overwrite each other; a duplicate ID is not added and triggers no write.
        List<String> ids = getFavoriteShopIds();
        if (!ids.contains(shopId)) {
            ids.add(shopId);
            SharedPreferencesUtil.saveCacheByJson(KEY_FAVORITE_SHOP_IDS, ids);
        }
    }

    public synchronized void deleteFavorite(Context context, String shopId) {
        List<String> ids = getFavoriteShopIds();
        // remove returns false for an ID not in the list, and then nothing is saved; only the
        // first matching entry is removed.
        if (ids.remove(shopId)) {
            SharedPreferencesUtil.saveCacheByJson(KEY_FAVORITE_SHOP_IDS, ids);
        }
    }

    /**
     * 現在のお気に入り店舗一覧をプラットフォームへ送る。終わったら handler にメッセージを送る
     * （obj は結果、通信失敗時は null）。
     */
    public void sendCurrentFavoriteShops(String windowId, Context context, Handler handler, String userAgent) {
        // Sends the IDs as stored at call time; later changes need another call.
        MaBaasApiUtil.execMemberInfoFavoriteShop(getFavoriteShopIds(), null, windowId, userAgent,
                new Observer<MaBaasApiMemberInfoFavoriteShopResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("User#sendCurrentFavoriteShops " + e);
                        // Message.what is 0 in both branches, so the receiver can tell failure
                        // only by the null obj.
                        handler.sendMessage(Message.obtain(handler, 0, null));
                    }

                    @Override
                    public void onNext(MaBaasApiMemberInfoFavoriteShopResult result) {
                        handler.sendMessage(Message.obtain(handler, 0, result));
                    }
                }, e -> e);
    }

    // 選択中の店舗・最寄り店舗・取得クーポン・特典・お知らせ（最寄り店舗は現在地の周辺検索の先頭。特典・お知らせは詳細画面を開いたときに選ぶ。未選択 = null）
    public Shop getSelectedShopEntity(Context context) {
        // Memory only: returns null after the process restarts until a screen sets it again.
        return mSelectedShop;
    }

    public void setSelectedShopEntity(Context context, Shop shop) {
        mSelectedShop = shop;
    }

    /** 最寄り店舗（次回の起動でも開けるよう端末に保存） */
    public Shop getNearestShopEntity(Context context) {
        return SharedPreferencesUtil.loadCache(KEY_NEAREST_SHOP, Shop.class);
    }

    public void setNearestShopEntity(Context context, Shop shop) {
        SharedPreferencesUtil.saveCacheByJson(KEY_NEAREST_SHOP, shop);
    }

    public Shop getSelectedDownloadedCoupon(Context context) {
        // Stored under its own key, separate from the full list kept under KEY_DL_COUPONS.
        return SharedPreferencesUtil.loadCache(KEY_SELECTED_DL_COUPON, Shop.class);
    }

    public void setSelectedDownloadedCoupon(Context context, Shop shop) {
        SharedPreferencesUtil.saveCacheByJson(KEY_SELECTED_DL_COUPON, shop);
    }

    public BenefitData getSelectedBenefitData(Context context) {
        return mSelectedBenefitData;
    }

    public void setSelectedBenefitData(Context context, BenefitData benefit) {
        mSelectedBenefitData = benefit;
    }

    public InfoData getSelectedNewsData(Context context) {
        return mSelectedNewsData;
    }

    public void setSelectedNewsData(Context context, InfoData news) {
        mSelectedNewsData = news;
    }

    // 取得クーポン
    /** 取得したクーポン（店舗の項目、割引文言と暗号コード。端末に保存） */
    public List<Shop> getDlCoupons(Context context) {
        return SharedPreferencesUtil.loadCacheByEntity(KEY_DL_COUPONS, new TypeToken<List<Shop>>() {
        });
    }

    /**
     * 取得したクーポン(店舗)を、割引文言と暗号コードを添えて記録する
     */
    public synchronized void addDlCoupon(Context context, Shop shop, String discountWord, String cipherCode) {
        LogUtil.d("User#addDlCoupon " + discountWord);
        // Serialising the shop to a JSON tree and overriding two members gives a copy with the new
        // discountWord and cipherCode; the passed Shop itself is not changed.
        JsonObject coupon = new Gson().toJsonTree(shop).getAsJsonObject();
        // The property names match the Java field names, which default Gson uses, so addProperty
        // replaces the values copied from the shop.
        coupon.addProperty("discountWord", discountWord);
        coupon.addProperty("cipherCode", cipherCode);
        List<Shop> coupons = getDlCoupons(context);
        // Appends without checking for an existing entry, so recording the same shop twice stores
        // two coupons.
        coupons.add(new Gson().fromJson(coupon, Shop.class));
        SharedPreferencesUtil.saveCacheByJson(KEY_DL_COUPONS, coupons);
    }

    /**
     * 取得クーポンの有無を更新する
     */
    public synchronized void checkMyCoupon(Context context) {
        // True when at least one coupon is stored; the list is reloaded from preferences each
        // time.
        mIsDLCoupon = !getDlCoupons(context).isEmpty();
    }

    /** 取得クーポンがあるか（マイクーポンのバッジ） */
    public boolean isDLCoupon() {
        // Recomputes before answering, so the result reflects coupons added since the last check.
        checkMyCoupon(sContext);
        return mIsDLCoupon;
    }

    /**
     * 会員属性を更新する。paramMap のキーはプラットフォーム member_info の項目名
     * （shop_cd, email, email_enabled, push_enabled, sex, age など）。
     */
    public void updateMemberAttribute(MAActivity activity, HashMap<String, String> paramMap) {
        // Splits the OS release into major and minor: "10" gives "10" and "0", and "8.1.0" gives
        // "8" and "1".
        String[] osVersion = Build.VERSION.RELEASE.split("\\.");
        // Keys missing from paramMap are sent as null; app version, device model and current
        // coordinates are filled in here rather than taken from the map.
        MaBaasApiUtil.execMemberInfo(paramMap.get("shop_cd"), paramMap.get("email"), paramMap.get("email_enabled"), BuildConfig.VERSION_NAME,
                osVersion[0], osVersion.length > 1 ? osVersion[1] : "0",
                paramMap.get("push_enabled"), paramMap.get("spt_push_enabled"), paramMap.get("banner_push_enabled"),
                paramMap.get("commercial_push_enabled"), paramMap.get("coupon_push_enabled"),
                paramMap.get("sex"), paramMap.get("age"), paramMap.get("manzoku_map"), paramMap.get("manzoku_menu"),
                paramMap.get("manzoku_price"), paramMap.get("manzoku_count"), paramMap.get("manzoku_h_hours"),
                paramMap.get("manzoku_h_money"), Build.MODEL, paramMap.get("captcha"),
                mCurrentLocation.getLat(), mCurrentLocation.getLon(),
                activity.getWindowId(), activity.getUserAgent(),
                new Observer<MaBaasApiMemberInfoResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors reach checkApiFailure with a null result and successful
                        // calls with the parsed one, so all outcome handling happens there.
                        MaBaasApiUtil.checkApiFailure(null, activity, null);
                    }

                    @Override
                    public void onNext(MaBaasApiMemberInfoResult result) {
                        MaBaasApiUtil.checkApiFailure(result, activity, null);
                    }
                }, e -> e);
    }
}
