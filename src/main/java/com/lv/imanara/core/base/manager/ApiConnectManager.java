/*
 * Lazily created singleton that increments a coupon's download count and posts the outcome to a
 * caller's Handler as Message.obj with what set to 0. incGetCoupon reads the user's selected shop,
 * calls the increment API and turns the response into an ApiGetCouponDlIncResult. The handler then
 * receives it on its own looper thread, and the caller must read obj back as that type.
 */
package com.lv.imanara.core.base.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.base.logic.network.result.ApiGetCouponDlIncResult;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCouponDownloadIncrementResult;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;

import rx.Observer;

/**
 * 画面から使うプラットフォームAPI接続（結果は Handler へ Message.obj で渡す）
 */
public class ApiConnectManager {

    private static ApiConnectManager sInstance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ApiConnectManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApiConnectManager();
        }
        return sInstance;
    }

    private ApiConnectManager() {
    }

    /**
     * 選択中の店舗のクーポンをダウンロード（ダウンロード数を加算）する。
     * 結果は ApiGetCouponDlIncResult として handler に渡す。通信失敗時は中身の無い結果（＝失敗扱い）を渡す。
     */
    public void incGetCoupon(String windowID, Activity activity, String couponId, Handler handler) {
        // The shop comes from the user's current selection rather than a parameter, so the count
        // goes to whichever shop is selected when this is called.
        Shop shop = User.getInstance().getSelectedShopEntity(activity.getApplicationContext());
        MaBaasApiUtil.execCouponViewDownloadIncrement(shop.getShopId(), couponId, windowID, CoreUtil.getUserAgent(activity),
                new Observer<MaBaasApiGetCouponDownloadIncrementResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("ApiConnectManager#incGetCoupon " + e);
                        handler.sendMessage(Message.obtain(handler, 0, new ApiGetCouponDlIncResult(null, null, null)));
                    }

                    @Override
                    public void onNext(MaBaasApiGetCouponDownloadIncrementResult result) {
                        // A null response is posted as a null obj, while a transport error posts
                        // an object whose fields are all null; handlers have to cope with both
                        // cases.
                        ApiGetCouponDlIncResult dlIncResult = result == null ? null
                                : new ApiGetCouponDlIncResult(result.result, result.errorCode, result.cipherCode);
                        handler.sendMessage(Message.obtain(handler, 0, dlIncResult));
                    }
                }, e -> e);
    }
}
