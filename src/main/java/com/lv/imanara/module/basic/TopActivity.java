/*
 * Drives the top screen, an HTML page that receives its data as maps passed to
 * executeJavaScriptFunction. At creation it asks for location permission and syncs favourite shops
 * whatever the answer. Once the page's JavaScript is ready, it fetches coupon counts, stores them
 * in preferences and sends every badge value to the page. On each resume a token check runs first,
 * then customer info is fetched. A success is pushed to the page and cached, and a failure falls
 * back to that cache with an error dialog. The subscription field holds the one pending
 * customer-info request, which is cancelled before a new one starts and on pause.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiCouponCountResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;

import java.util.HashMap;
import java.util.Map;

import jp.co.lorvilia.R;
import jp.co.lorvilia.api.LorviLiaApi;
import jp.co.lorvilia.api.result.CustomerinfoResult;
import jp.co.lorvilia.common.LorviLiaSharedPreferences;
import jp.co.lorvilia.common.LorviLiaUtil;

import rx.Observer;
import rx.Subscription;

public class TopActivity extends MACommonResourceHtmlActivity {

    /**
     * Cache key for the last successful customer-info result, stored as JSON on success and read
     * back in onError.
     */
    private static final String KEY_CUSTOMER_INFO = "customer_pre_info";
    private static final String SCREEN_NAME = "トップ画面";

    /**
     * Only request tracked here: replaced in updateCustomerInfo and unsubscribed in onPause, so at
     * most one customer-info response reaches the page.
     */
    private Subscription subscription;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        setToolbarTitle(getStr("header_top"));
        ModuleSettingData moduleSetting = ModuleSettingManager.getInstance().getModuleSetting("top");
        LogUtil.d("TopActivity" + " onCreateCalled " + "show_header" + ":" + moduleSetting.getBoolean("show_header"));
        // Header visibility comes from the show_header flag of the "top" module setting.
        setToolbarVisible(moduleSetting.getBoolean("show_header"));
        // 位置情報の許可を求め、答えの後にお気に入り店舗を同期し、許可されていれば周辺店舗のお気に入り登録の誘導（InductionAddFavorites）を始める
        requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                syncFavoriteShopThenInduction();
            }

            @Override
            public void onDenied() {
                syncFavoriteShopThenInduction();
            }
        });
    }

    @Override
    public void onJsReady() {
        super.onJsReady();
        // 最終地点の周りのクーポン枚数とお気に入り店舗のクーポン枚数をプラットフォームに問い合わせ、保存してページへ渡す
        MaBaasApiUtil.execCouponCountApi(getWindowId(), getUserAgent(), new Observer<MaBaasApiCouponCountResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("TopActivity coupon count failed:" + e);
            }

            @Override
            public void onNext(MaBaasApiCouponCountResult result) {
                // Only a result whose stat is "ok" updates the stored counts and refreshes the
                // badges; otherwise the previous counts stay, and an error is only logged.
                if ("ok".equals(result.stat)) {
                    PreferencesManager.setLastPosBadgeNum(result.lastposCouponCount);
                    PreferencesManager.setFavoriteCount(result.favoriteShopCouponCount);
                    onBadgeUpdated();
                }
            }
        }, e -> e);
    }

    @Override
    public void onBadgeUpdated() {
        super.onBadgeUpdated();

        // Every entry has the shape key to {"badge": value}, for example {"lastpos": {"badge": 3},
        // "news": {...}}, and all of them go to the page in one call. The values are read from
        // preferences, so the call also works without a fresh coupon-count response.
        Map<String, Object> map = new HashMap<>();

        LogUtil.i("最終地点の周りにあるクーポン");
        Map<String, Object> nearbyMap = new HashMap<>();
        nearbyMap.put("badge", PreferencesManager.getLastPosBadgeNum());
        map.put("lastpos", nearbyMap);

        LogUtil.i("新着ニュース");
        Map<String, Object> newsMap = new HashMap<>();
        newsMap.put("badge", PreferencesManager.getNewsBadgeNum());
        map.put("news", newsMap);

        LogUtil.i("お気に入りが発行しているクーポン枚数");
        Map<String, Object> favoriteShopMap = new HashMap<>();
        favoriteShopMap.put("badge", PreferencesManager.getFavoriteCount());
        map.put("favorite_shop", favoriteShopMap);

        // お得情報の新着フラグ
        Map<String, Object> giftMap = new HashMap<>();
        giftMap.put("badge", PreferencesManager.getNewlyBenefitsFlag());
        map.put("benefits", giftMap);

        // 共通クーポンの新着フラグ
        Map<String, Object> commonCoupon = new HashMap<>();
        commonCoupon.put("badge", PreferencesManager.isCommonCouponBadge());
        map.put("common_coupon", commonCoupon);

        // push受信箱
        Map<String, Object> pushHistoryMap = new HashMap<>();
        pushHistoryMap.put("badge", PreferencesManager.getNewlyPushHistoryFlag());
        map.put("push_box", pushHistoryMap);

        // マイクーポンはDLCouponか未使用クーポンがDBにあるかで分岐
        Map<String, Object> myCouponMap = new HashMap<>();
        // The badge is true if either a downloaded coupon is flagged on the user or the database
        // holds an unused coupon.
        myCouponMap.put("badge", User.getInstance().isDLCoupon() || CommonCouponUtils.existsUnusedCouponsInDB(this));
        map.put("mycoupon", myCouponMap);

        executeJavaScriptFunction(map);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        clearKeyWord();
        LogUtil.d("Royal" + " Top " + "onResume");
        // Customer info is requested only from the token check's callback, so the request runs
        // after that check.
        LorviLiaUtil.startTokenCheck(this, this::updateCustomerInfo);
    }

    private void updateCustomerInfo() {
        // Cancelling the earlier request keeps a slow older response from overwriting newer data
        // on the page.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = LorviLiaApi.execCustomerinfo(getApplicationContext()
                , LorviLiaSharedPreferences.getInstance().getAccessToken(getApplicationContext())
                , LorviLiaSharedPreferences.getInstance().getRefreshToken(getApplicationContext())
                , User.getInstance().getCID(), new Observer<CustomerinfoResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the result cached by the last success; if nothing is
                        // cached the page gets no data, but the network error dialog is shown in
                        // both cases.
                        CustomerinfoResult result = SharedPreferencesUtil.loadCache(KEY_CUSTOMER_INFO, CustomerinfoResult.class);
                        if (result != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("point", result.getPoint());
                            map.put("point_expiration_date", result.getPointExpirationDate());
                            map.put("expire_point", result.getExpirePoint());
                            map.put("rank", result.getCardRank());
                            map.put("member_number", result.getCustomerNumber());
                            map.put("barcode", LorviLiaUtil.getBarcodeImagePath(getApplicationContext(),result.getCustomerNumber()));
                            map.put("code", result.getCode());
                            executeJavaScriptFunction(map);
                        }
                        DialogUtil.showOKDialog(TopActivity.this, getString(R.string.lorvilia_net_work_error_message), null);
                    }

                    @Override
                    public void onNext(CustomerinfoResult result) {
                        // A result that reports failure shows its own message and leaves the
                        // member number, page and cache unchanged.
                        if (!result.isSuccess()) {
                            DialogUtil.showOKDialog(TopActivity.this, result.getMessage(), null);
                            return;
                        }
                        LorviLiaSharedPreferences.getInstance().setMemberNumber(getApplicationContext(),result.getCustomerNumber());
                        Map<String, Object> map = new HashMap<>();
                        map.put("point", result.getPoint());
                        map.put("point_expiration_date", result.getPointExpirationDate());
                        map.put("expire_point", result.getExpirePoint());
                        map.put("rank", result.getCardRank());
                        map.put("member_number", result.getCustomerNumber());
                        map.put("barcode", LorviLiaUtil.getBarcodeImagePath(getApplicationContext(),result.getCustomerNumber()));
                        map.put("code", result.getCode());
                        executeJavaScriptFunction(map);
                        // The cache is written only after the page update, so the next failed
                        // request shows exactly this data.
                        SharedPreferencesUtil.saveCacheByJson(KEY_CUSTOMER_INFO, result);
                        // After each success the access token is updated using the stored refresh
                        // token.
                        LorviLiaUtil.updateAccessToken(getApplicationContext(),LorviLiaSharedPreferences.getInstance().getRefreshToken(TopActivity.this));
                    }
                });
    }

    @Override
    protected void onPause() {
        // The request is cancelled when the screen leaves the foreground; onResume starts a new
        // one through the token check.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("Royal" + " Top " + "onActivityResult");
        // Only agreement from the terms screen opened with the member-register code triggers
        // registration; other codes or a cancelled result are ignored.
        if (requestCode == TermsOfUseActivity.REQUEST_CODE_MEMBER_REGISTER && resultCode == RESULT_OK) {
            LogUtil.d("Royal" + " Top " + "showMemberRegisterWebView");
            LorviLiaUtil.showMemberRegisterWebView(TopActivity.this);
        }
    }

    @Override
    // 戻るボタンではアプリをバックグラウンドへ移す
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back key is consumed; its up event and all other keys go to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                moveTaskToBack(true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAddingKeywords() {
    }
}
