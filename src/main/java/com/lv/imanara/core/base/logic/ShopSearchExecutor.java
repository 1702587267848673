/*
 * Searches for shops around a location through the new shop list API and reports the list, or
 * null, to a per-call listener together with the caller's time value. fetch stops any search still
 * pending before it starts, so only the latest request's observer stays subscribed. On a non-empty
 * result the first shop is saved as the user's nearest shop before the listener runs. stop can be
 * called at any time to drop a pending search.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ShopSearchCondition;

import java.util.List;

import jp.co.lorvilia.api.lv.MaBaasApiNewShopListResult;

import rx.Observer;
import rx.Subscription;

/**
 * 指定地点の周辺店舗をプラットフォームAPI(new_shop_list)で検索する。
 * 失敗時は結果nullでリスナーを呼ぶ。
 */
public class ShopSearchExecutor {
    private final MAActivity mActivity;
    /**
     * Subscription of the current search; null before the first fetch and after stop.
     */
    private Subscription mSubscription;

    public ShopSearchExecutor(MAActivity activity) {
        mActivity = activity;
    }

    /**
     * location を中心に searchRange(m) 以内を検索する。time はそのままリスナーへ返す
     */
    public void fetch(LVLocation location, int searchRange, ShopSearchCondition condition, int pageSize, int page,
                      String keyword, String postalCode, final long time, final ShopSearchListener listener) {
        // location is dereferenced right after this, so it must not be null.
        stop();
        mSubscription = MaBaasApiUtil.execNewShopList(keyword, postalCode, searchRange,
                location.getLon(), location.getLat(), location.getLat(), location.getLon(),
                pageSize, page, null, null, null, null,
                mActivity.getWindowId(), mActivity.getUserAgent(), new Observer<MaBaasApiNewShopListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("ShopSearchExecutor onError: " + e);
                        // Transport errors give null just as bad statuses do, so the listener
                        // cannot tell the two apart.
                        listener.onSearched(null, time);
                    }

                    @Override
                    public void onNext(MaBaasApiNewShopListResult result) {
                        // A non-null list comes only from an "ok" response, so an empty list means
                        // the search succeeded but found no shops.
                        List<Shop> shops = result != null && "ok".equals(result.stat) ? result.getShopList() : null;
                        // 現在地の周辺検索の結果は近い順なので、先頭を最寄り店舗とする
                        if (shops != null && !shops.isEmpty()) {
                            User.getInstance().setNearestShopEntity(mActivity, shops.get(0));
                        }
                        // time is passed back unchanged, so a caller that starts several searches
                        // can use it to match each response to its request.
                        listener.onSearched(shops, time);
                    }
                }, cause -> cause);
    }

    public void stop() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    public interface ShopSearchListener {
        void onSearched(List<Shop> result, long time);
    }
}
