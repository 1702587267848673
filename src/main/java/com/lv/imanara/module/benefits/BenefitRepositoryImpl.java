/*
 * Keeps one shared store of fetched benefits. fetchAll starts two API calls, and each reports
 * through onFetched; a pending counter and a combined success flag, both guarded by this object's
 * lock, decide when the last one has returned. Only then are the queued listeners notified and, if
 * both calls succeeded, the current IDs compared with the cached ones. Screens read the stored
 * lists through getBenefitList, which builds a new filtered list and leaves the stored lists
 * unchanged.
 */
package com.lv.imanara.module.benefits;

import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopBenefitResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualBenefitResult;
import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 特典情報（会員個別・全店共通の特典と店舗別の特典）を取得して保持するリポジトリ。アプリ全体で一つ。
 * fetchAll は実行中の取得を止めて取り直し、両方の取得が終わったときに、それまでに渡された
 * リスナーすべてへ結果（両方とも stat が ok なら true）を通知する。
 * 前回の取得（最終更新日時が残っている場合）になかった特典があれば、新着フラグ（トップ画面のバッジ）を立てる。
 */
public class BenefitRepositoryImpl {

    /**
     * 特典の取得がすべて終わったときの通知
     */
    public interface OnAllFetchFinishListener {
        void onAllFetchFinished(boolean success);
    }

    /** 前回取得した特典IDのキャッシュキー */
    private static final String KEY_BENEFIT_ID_LIST = "benefit_id_list";

    private static BenefitRepositoryImpl sInstance;

    /**
     * Listeners survive a restarted fetch: unsubscribe in fetchAll leaves them in place, so a
     * caller that asked earlier is still told when the newest fetch finishes. Only onFetched and
     * cancel empty the list.
     */
    private final List<OnAllFetchFinishListener> mListeners = new ArrayList<>();
    private Subscription mIndividualBenefitSubscription;
    private Subscription mShopBenefitSubscription;

    /** 取得した特典（個人別・全店共通 / 店舗別） */
    private List<BenefitData> mIndividualBenefitList = new ArrayList<>();
    private List<BenefitData> mShopBenefitList = new ArrayList<>();

    /** 実行中の取得で、まだ結果が返っていない件数 */
    private int mPendingCount = 0;
    /**
     * Combined result of both calls for the current fetch; fetchAll resets it to true, and a
     * single false from either call makes the whole fetch fail.
     */
    private boolean mSuccess = true;

    private BenefitRepositoryImpl() {
    }

    public static synchronized BenefitRepositoryImpl getInstance(MAActivity activity) {
        if (sInstance == null) {
            sInstance = new BenefitRepositoryImpl();
        }
        return sInstance;
    }

    /**
     * 特典情報をすべて取り直す。listener は null でもよい
     */
    public synchronized void fetchAll(OnAllFetchFinishListener listener, MAActivity activity) {
        // Stops callbacks from a previous fetch before the counters are reset, so its late results
        // don't decrement the new count.
        unsubscribe();
        if (listener != null) {
            mListeners.add(listener);
        }
        mPendingCount = 2;
        mSuccess = true;

        mIndividualBenefitSubscription = MaBaasApiUtil.execGetUserIndividualBenefit(
                null, 0, 0, null, null, null, null,
                activity.getWindowId(), activity.getUserAgent(),
                new Observer<MaBaasApiGetUserIndividualBenefitResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("BenefitRepositoryImpl individual benefit onError: " + e.getMessage());
                        onFetched(false);
                    }

                    @Override
                    public void onNext(MaBaasApiGetUserIndividualBenefitResult result) {
                        if (isOk(result)) {
                            // A failed result keeps the previous list instead of clearing it, and
                            // a null list in an ok result becomes empty.
                            mIndividualBenefitList = result.benefitList != null ? result.benefitList : new ArrayList<>();
                        }
                        onFetched(isOk(result));
                    }
                }, e -> e);

        mShopBenefitSubscription = MaBaasApiUtil.execGetShopBenefit(
                null, null, 0, 0, null,
                activity.getWindowId(), activity.getUserAgent(),
                new Observer<MaBaasApiGetShopBenefitResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("BenefitRepositoryImpl shop benefit onError: " + e.getMessage());
                        onFetched(false);
                    }

                    @Override
                    public void onNext(MaBaasApiGetShopBenefitResult result) {
                        if (isOk(result)) {
                            mShopBenefitList = result.benefitList != null ? result.benefitList : new ArrayList<>();
                        }
                        onFetched(isOk(result));
                    }
                }, e -> e);
    }

    /**
     * 取得済みの特典（個人別・全店共通、店舗別の順）。benefitId・benefitType・isShopBenefit（"true" で店舗別、
     * "false" で個人別・全店共通）が null なら、その項目では絞り込まない
     */
    public synchronized List<BenefitData> getBenefitList(String benefitId, String benefitType, String isShopBenefit) {
        // isShopBenefit picks the source: "true" gives only shop benefits, "false" only individual
        // and all-shop ones, and null or any other value gives both, individual first.
        final List<BenefitData> all = new ArrayList<>();
        if (!"true".equals(isShopBenefit)) {
            all.addAll(mIndividualBenefitList);
        }
        if (!"false".equals(isShopBenefit)) {
            all.addAll(mShopBenefitList);
        }
        final List<BenefitData> list = new ArrayList<>();
        for (BenefitData benefit : all) {
            // Each filter applies only when it is non-null: benefitId "10" with type null keeps
            // every benefit whose benefitId is "10", from either list.
            if ((benefitId == null || benefitId.equals(benefit.benefitId)) && (benefitType == null || benefitType.equals(benefit.benefitType))) {
                list.add(benefit);
            }
        }
        return list;
    }

    /**
     * 完了を待っているリスナーがあるか
     */
    public synchronized boolean hasOnAllFetchFinishListener() {
        return !mListeners.isEmpty();
    }

    /**
     * 実行中の取得を中断する。待っているリスナーには通知しない
     */
    public synchronized void cancel() {
        // Because the listeners are cleared, the next fetchAll starts with only its own listener.
        unsubscribe();
        mListeners.clear();
    }

    private void unsubscribe() {
        if (mIndividualBenefitSubscription != null) {
            mIndividualBenefitSubscription.unsubscribe();
            mIndividualBenefitSubscription = null;
        }
        if (mShopBenefitSubscription != null) {
            mShopBenefitSubscription.unsubscribe();
            mShopBenefitSubscription = null;
        }
    }

    private static boolean isOk(MaBaasApiBaseResult result) {
        return result != null && "ok".equals(result.stat);
    }

    /**
     * Runs once per finished API call. With the count at 2, the first call drops it to 1 and
     * returns; the second drops it to 0 and goes on. Listeners are copied and cleared inside the
     * lock but called outside it, so listener code never runs while this object's monitor is held,
     * and a listener added in the meantime waits for the next fetch.
     */
    private void onFetched(boolean success) {
        final List<OnAllFetchFinishListener> listeners;
        final boolean allSuccess;
        synchronized (this) {
            mSuccess &= success;
            mPendingCount--;
            if (mPendingCount > 0) {
                return;
            }
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
            allSuccess = mSuccess;
        }
        LogUtil.d("BenefitRepositoryImpl fetchAll finished: " + allSuccess);
        // The new-benefit check runs only when both calls succeeded, so a partial result never
        // replaces the cached ID list.
        if (allSuccess) {
            updateNewlyBenefitsFlag();
        }
        for (OnAllFetchFinishListener listener : listeners) {
            listener.onAllFetchFinished(allSuccess);
        }
    }

    /**
     * 前回の特典IDと比べて新しい特典があれば新着フラグを立て、今回の特典IDと取得日時を記録する。
     * 最終更新日時が消されている（初回・お気に入り変更後）場合は比べずに記録だけする。
     */
    private void updateNewlyBenefitsFlag() {
        // Individual IDs are "type:id" and shop IDs add the shop as "type:id:shopId", so the same
        // benefit at two shops counts as two entries.
        final List<String> idList = new ArrayList<>();
        for (BenefitData benefit : mIndividualBenefitList) {
            idList.add(benefit.benefitType + ":" + benefit.benefitId);
        }
        for (BenefitData benefit : mShopBenefitList) {
            idList.add(benefit.benefitType + ":" + benefit.benefitId + ":" + benefit.shopId);
        }
        final List<String> lastIdList = SharedPreferencesUtil.loadCacheByEntity(KEY_BENEFIT_ID_LIST, new TypeToken<List<String>>() {
        });
        // The flag is set only when some current ID is missing from the last list: last ["1:10"]
        // and now ["1:10","1:11"] sets it, while a benefit that only disappears does not. A stored
        // update date and a cached list are both required.
        if (PreferencesManager.getLastAppBenefitsUpdateDate() != null && lastIdList != null && !lastIdList.containsAll(idList)) {
            PreferencesManager.setNewlyBenefitsFlag(true);
        }
        // The cache and the date are written after every successful fetch, even when nothing new
        // appeared, so the next comparison is made against this fetch.
        SharedPreferencesUtil.saveCacheByJson(KEY_BENEFIT_ID_LIST, idList);
        PreferencesManager.setLastAppBenefitsUpdateDate(MADateTimeUtil.nowJSTDateTime().toString());
    }
}
