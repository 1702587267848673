/*
 * Fetches the member attribute list from the platform API and stores it in a JSON cache, which
 * getStoredMemberInfoList reads back later. start cancels any request still pending and then
 * subscribes an observer. On an "ok" result the list is saved before the listener's onSucceeded
 * runs. A transport error or any other status goes to onFailed instead. cancel unsubscribes and
 * clears the held Subscription, so calling it twice or before start does nothing.
 */
package com.lv.imanara.core.base.logic;

import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiMemberInfoMultiListResult;
import com.lv.imanara.core.maapi.result.entity.MemberInfoData;

import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 会員属性の一覧をプラットフォームAPI(member_info_multi_list)から取得し、キャッシュに保存する
 */
public class MemberInfoMultiListUpdater {
    /** 会員属性一覧(List&lt;MemberInfoData&gt;)のキャッシュキー */
    private static final String CACHE_KEY_MEMBER_INFO_LIST = "member_info_multi_list";

    private final MAActivity mActivity;
    private final MemberInfoMultiListUpdateListener mListener;
    /**
     * Kept only so cancel can unsubscribe; null before the first start and after cancel.
     */
    private Subscription mSubscription;

    public MemberInfoMultiListUpdater(MAActivity activity, MemberInfoMultiListUpdateListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void start() {
        // Drops the previous request first, so two responses cannot both reach the listener.
        cancel();
        mSubscription = MaBaasApiUtil.execMemberInfoMulti(mActivity.getWindowId(), mActivity.getUserAgent(),
                new Observer<MaBaasApiMemberInfoMultiListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("MemberInfoMultiListUpdater onError: " + e);
                        mListener.onFailed();
                    }

                    @Override
                    public void onNext(MaBaasApiMemberInfoMultiListResult result) {
                        // A null result and a stat other than "ok" both count as failure; nothing
                        // is cached then, so the list stored earlier stays in place.
                        if (result == null || !"ok".equals(result.stat)) {
                            mListener.onFailed();
                            return;
                        }
                        // The cache is written before onSucceeded, so the listener can already
                        // read the fresh list through getStoredMemberInfoList.
                        SharedPreferencesUtil.saveCacheByJson(CACHE_KEY_MEMBER_INFO_LIST, result.memberInfoList);
                        mListener.onSucceeded();
                    }
                }, cause -> cause);
    }

    /**
     * 保存済みの会員属性一覧（未取得なら空）
     */
    public static List<MemberInfoData> getStoredMemberInfoList() {
        return SharedPreferencesUtil.loadCacheByEntity(CACHE_KEY_MEMBER_INFO_LIST, new TypeToken<List<MemberInfoData>>() {
        });
    }

    public void cancel() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    public interface MemberInfoMultiListUpdateListener {
        void onSucceeded();

        void onFailed();
    }
}
