/*
 * Looks up one shop by ID through the shop detail API and hands the first shop returned to a
 * listener. The listener is optional and is set separately; fetch runs without one, and a
 * successful response is then dropped. Failures go to MaBaasApiUtil.checkApiFailure with the
 * activity, and no listener method is called for them.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiShopDetailResult;
import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.Collections;

import rx.Observer;

/**
 * 店舗IDで店舗詳細をプラットフォームAPI(shop_detail)から取得する。通信に失敗した場合はトーストを表示する。
 */
public class ShopFetcher {
    private final MAActivity mActivity;
    private final String mShopId;
    /**
     * Not final and may be null; onNext reads it only when the response arrives, so a listener set
     * after fetch but before delivery still receives the shop.
     */
    private ShopFetchListener mListener;

    public ShopFetcher(MAActivity activity, String shopId) {
        mActivity = activity;
        mShopId = shopId;
    }

    public void setShopFetchListener(ShopFetchListener listener) {
        mListener = listener;
    }

    public void fetch() {
        // The ID is wrapped in a one-element list. No Subscription is kept, so this request cannot
        // be cancelled from this class.
        MaBaasApiUtil.execShopDetail(Collections.singletonList(mShopId), null, mActivity.getWindowId(),
                new Observer<MaBaasApiShopDetailResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error is reported with a null result, the same form the
                        // failure handler gets for a missing response in onNext.
                        MaBaasApiUtil.checkApiFailure(null, mActivity, null);
                    }

                    @Override
                    public void onNext(MaBaasApiShopDetailResult result) {
                        if (result == null || !"ok".equals(result.stat)) {
                            MaBaasApiUtil.checkApiFailure(result, mActivity, null);
                            return;
                        }
                        // 該当店舗がなければ何もしない
                        if (mListener != null && result.shopList != null && !result.shopList.isEmpty()) {
                            mListener.onShopFetched(result.shopList.get(0));
                        }
                    }
                }, cause -> cause);
    }

    public interface ShopFetchListener {
        void onShopFetched(Shop shop);
    }
}
