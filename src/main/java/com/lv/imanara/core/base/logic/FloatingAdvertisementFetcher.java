/*
 * Asks the platform API for the commercial list and stores the first entry with a non-empty
 * commercial code in a static slot shared by all instances. MAActivity.showFloatingDialog empties
 * that slot with takeAdvertisement, so a stored ad is shown once, on whichever screen takes it
 * first. Both slot accessors are synchronized on the class, so a set and a take cannot interleave.
 * The listener hears onFetchFinished after every reply or error.
 */
package com.lv.imanara.core.base.logic;

import android.text.TextUtils;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiCommercialResult;
import com.lv.imanara.core.maapi.result.entity.CommercialData;

import rx.Observer;
import rx.Subscription;

/**
 * フローティング広告をプラットフォームAPI(commercial)から取得して保持する。
 * 表示は MAActivity#showFloatingDialog が一度だけ行う。成否にかかわらず取得終了を通知する。
 */
public class FloatingAdvertisementFetcher {
    /** 取得済みで未表示の広告 */
    private static CommercialData sAdvertisement;

    private final MAActivity mActivity;
    private final FetchFinishedListener mListener;
    /**
     * Kept only so cancel can unsubscribe; fetch replaces it on each call.
     */
    private Subscription mSubscription;

    public FloatingAdvertisementFetcher(MAActivity activity, FetchFinishedListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * 未表示の広告を取り出す(取り出した広告は次回から返さない)
     */
    static synchronized CommercialData takeAdvertisement() {
        CommercialData advertisement = sAdvertisement;
        sAdvertisement = null;
        return advertisement;
    }

    private static synchronized void setAdvertisement(CommercialData advertisement) {
        // A later successful fetch overwrites an ad that has not been taken yet; a fetch that
        // finds none leaves the slot unchanged.
        sAdvertisement = advertisement;
    }

    public void fetch() {
        // Only the newest request can store an ad and notify the listener.
        cancel();
        mSubscription = MaBaasApiUtil.execCommercial(mActivity.getWindowId(), mActivity.getUserAgent(), null,
                new Observer<MaBaasApiCommercialResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("FloatingAdvertisementFetcher onError: " + e);
                        mListener.onFetchFinished();
                    }

                    @Override
                    public void onNext(MaBaasApiCommercialResult result) {
                        // Example: a list of [empty code, "A1", "B2"] stores the "A1" entry. A
                        // null list or a non-ok reply stores nothing.
                        if (result != null && "ok".equals(result.stat) && result.commercialList != null) {
                            // 広告コードのある最初の広告を表示対象にする
                            for (CommercialData commercial : result.commercialList) {
                                if (!TextUtils.isEmpty(commercial.commercialCd)) {
                                    setAdvertisement(commercial);
                                    break;
                                }
                            }
                        }
                        // Called whether or not an ad was stored, so the caller cannot tell the
                        // difference from this callback.
                        mListener.onFetchFinished();
                    }
                }, cause -> cause);
    }

    public void cancel() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    public interface FetchFinishedListener {
        void onFetchFinished();
    }
}
