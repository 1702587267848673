/*
 * Keeps the shared coupons last fetched from the server in a lazily created singleton and merges
 * them with the downloaded coupons stored in the local database for display. A refresh first
 * fetches a reference time, then requests the user's coupons, sets each coupon's status, rewrites
 * the local download rows and saves the ids of timed coupons to shared preferences before
 * notifying the listener. The category and per-category list methods read the current in-memory
 * list together with the database rows, so they reflect the last successful refresh. clear()
 * cancels any pending request and drops the singleton, so the next getInstance() builds a fresh,
 * empty repository.
 */
package com.lv.imanara.module.coupon.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.lorvilia.coupon.CouponExchangeManager;
import jp.co.lorvilia.coupon.TrueTimeManager;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class CommonCouponRepository {

    /**
     * Sentinel category ids: NO_CATEGORY_ID is the default category, which also stands for coupons
     * with an empty category id; DOWNLOAD_CATEGORY_ID is the downloads entry, which is added only
     * when the module setting asks for it.
     */
    public static final String NO_CATEGORY_ID = "0";
    public static final String DOWNLOAD_CATEGORY_ID = "-1";

    /**
     * Each successful refresh replaces this list wholesale, and it is never left null.
     * getCommonCouponList hands out this live reference, so callers see whatever the last refresh
     * stored.
     */
    private List<CommonCoupon> mCommonCouponList;
    /**
     * Holds the request now in flight so that cancel() can unsubscribe it before a new refresh or
     * a clear starts.
     */
    private Subscription mCouponListSubscription;

    /**
     * Created lazily in getInstance without synchronization, and reset to null by clear().
     */
    private static CommonCouponRepository INSTANCE = null;

    private CommonCouponRepository() {
        if (mCommonCouponList == null) {
            mCommonCouponList = new ArrayList<>();
        }
    }

    public static CommonCouponRepository getInstance() {
        if (INSTANCE == null) {
            LogUtil.e("mCommonCouponList:newInstance");
            INSTANCE = new CommonCouponRepository();
        }
        return INSTANCE;
    }

    /**
     * Only the singleton slot is reset; any caller still holding the old instance keeps using that
     * object and its new empty list.
     */
    public void clear() {
        cancel();
        mCommonCouponList = null;
        mCommonCouponList = new ArrayList<>();
        INSTANCE = null;
    }

    public List<CommonCoupon> getCommonCouponList() {
        return mCommonCouponList;
    }

    private void cancel() {
        if (mCouponListSubscription != null) {
            mCouponListSubscription.unsubscribe();
        }
    }

    /**
     * Fetches the reference time first, because the second overload needs it to drop expired
     * exchanges. If that fetch fails, the API failure handler runs and the listener still receives
     * true, the same flag as on success.
     */
    public void executeRefresh(final MAActivity activity, final OnAllFetchFinishListener onAllFetchFinishListener) {
        cancel();
        TrueTimeManager.getInstance().fetchTrueTime(activity, new TrueTimeManager.TrueTimeListener() {
            @Override
            public void onSuccess(DateTime now) {
                executeRefresh(activity, onAllFetchFinishListener, now);
            }

            @Override
            public void onFailure() {
                LogUtil.d(activity.getClass().getName() + " onFailure");
                MaBaasApiUtil.checkApiFailure(null, activity, null);
                onAllFetchFinishListener.onAllFetchFinished(true);
            }
        });
    }

    /**
     * Unlike the one-argument overload, this overload does not cancel an earlier request; it only
     * overwrites the stored subscription.
     */
    public void executeRefresh(final MAActivity activity, final OnAllFetchFinishListener onAllFetchFinishListener, final DateTime now) {
        mCouponListSubscription = MaBaasApiUtil.execGetUserIndividualCoupon(null, null, null, null, null, null, null, activity.getWindowId(), activity.getUserAgent(), new Observer<MaBaasApiGetUserIndividualCouponResult>() {
            @Override
            public void onCompleted() {
                LogUtil.d(activity.getClass().getName() + " onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(activity.getClass().getName() + " onError: " + e.getMessage());
                MaBaasApiUtil.checkApiFailure(null, activity, null);
                onAllFetchFinishListener.onAllFetchFinished(true);
            }

            @Override
            public void onNext(MaBaasApiGetUserIndividualCouponResult result) {
                // Only a non-null result whose stat is exactly "ok" counts as success; any other
                // result gives the listener false before the failure handler runs.
                if (result != null && "ok".equals(result.stat)) {
                    LogUtil.d(activity.getClass().getName() + "CommonCouponListFragment onNext 1");
                    if (result.commonCouponList != null) {
                        mCommonCouponList = result.commonCouponList;
                    } else {
                        mCommonCouponList = new ArrayList<>();
                    }
                    // Deletes every stored download row so that the rows inserted below mirror
                    // exactly the exchanged and downloaded set the server just returned.
                    CommonCouponDao dao = new CommonCouponDao(activity);
                    for (CommonCoupon coupon : dao.selectDLCommonCouponAll()) {
                        dao.deleteDLCommonCoupon(coupon.commonCouponId, coupon.couponType, coupon.exchangeId);
                    }

                    List<String> timedCouponIds = new ArrayList<>();

                    // An exchange id takes precedence over a download id: a coupon that has both
                    // becomes EXCHANGED. Only EXCHANGED and DOWNLOADED coupons are written to the
                    // database.
                    for (CommonCoupon coupon : mCommonCouponList) {
                        if (coupon.commonCouponExchangeId != null) {
                            coupon.status = CommonCoupon.STATUS_EXCHANGED;
                            dao.insertDLCommonCoupon(coupon);
                        } else if (coupon.downloadId != null) {
                            coupon.status = CommonCoupon.STATUS_DOWNLOADED;
                            dao.insertDLCommonCoupon(coupon);
                        } else {
                            coupon.status = CommonCoupon.STATUS_NONE;
                        }

                        // A manage title that starts with "_" marks a timed coupon. Its id is
                        // saved so that getCouponsForView can restore the flag on database copies,
                        // which are loaded without it.
                        if (coupon.commonCouponManageTitle.startsWith("_")) {
                            coupon.isTimedCoupon = true;
                            timedCouponIds.add(coupon.commonCouponId);
                        }
                    }
                    // The saved id list is written only when at least one timed coupon was found,
                    // so a response with none leaves the earlier saved list in place.
                    if (!timedCouponIds.isEmpty()) {
                        SharedPreferencesUtil.saveCacheByJson("timed_common_coupon_list", timedCouponIds);
                    }
                    // Exchanges that have run out at the fetched time are removed before the
                    // listener learns that the refresh succeeded.
                    CouponExchangeManager.getInstance().deleteIfExpire(activity, mCommonCouponList, now);
                    onAllFetchFinishListener.onAllFetchFinished(true);
                } else {
                    onAllFetchFinishListener.onAllFetchFinished(false);
                    MaBaasApiUtil.checkApiFailure(result, activity, null);
                }
            }
        }, e -> e);
    }

    /**
     * Matches coupons by exact categoryId equality, so a coupon with a null or empty category
     * never matches "0". Duplicates are removed through CommonCoupon.equals, and the result is
     * then merged with database rows and sorted by getCouponsForView.
     */
    public @NonNull ArrayList<CommonCoupon> getListByCategory(@NonNull Context context, @NonNull CommonCouponCategory commonCouponCategory) {
        List<CommonCoupon> list = Observable.from(mCommonCouponList)
                .filter(commonCoupon -> commonCouponCategory.getId().equals(commonCoupon.categoryId))
                .distinct()
                .toList().toBlocking().single();
        ArrayList<CommonCoupon> commonCouponList = new ArrayList<CommonCoupon>(getCouponsForView(context, list, commonCouponCategory));
        LogUtil.e("CommonCouponListFragment commonCouponList:" + commonCouponList.toString());
        return commonCouponList;
    }

    /**
     * Result order: default-category entries first, then the downloads entry if enabled, then
     * every other category sorted by ascending order. When the web list and the database are both
     * empty, only the default entry and the optional downloads entry are returned.
     */
    public List<CommonCouponCategory> getCategoryList(MAActivity activity) {
        List<CommonCouponCategory> resultCategoryList = new ArrayList<>();
        boolean showDownloadsListEndOfList = CommonCouponUtils.isAppendDownloadList();
        List<CommonCoupon> couponList = new ArrayList<>(mCommonCouponList);
        List<CommonCoupon> dbCouponList = CommonCouponUtils.getActiveCouponsFromDB(activity);
        couponList.addAll(dbCouponList);
        if (couponList.size() == 0) {
            //デフォルトカテゴリ(と設定によりダウンロード一覧)だけ追加して返す
            resultCategoryList.add(new CommonCouponCategory(NO_CATEGORY_ID, LiteralManager.getInstance().getStr("common_coupon_category_default"), 0));
            if (showDownloadsListEndOfList) {
                resultCategoryList.add(new CommonCouponCategory(DOWNLOAD_CATEGORY_ID, LiteralManager.getInstance().getStr("common_coupon_filter_button_2"), 1));
            }
            return resultCategoryList;
        }
        // Builds one category per coupon from its category fields. Web coupons come before
        // database rows here, and duplicates are collapsed by CommonCouponCategory.equals.
        List<CommonCouponCategory> list = Observable.from(couponList)
                .map(commonCoupon -> new CommonCouponCategory(commonCoupon.categoryId, commonCoupon.categoryName, commonCoupon.categoryOrder))
                .distinct().toList().toBlocking().single();

        // Collections.sort is stable, so categories with equal order keep the order in which they
        // were first seen.
        Collections.sort(list, (left, right) -> {
            if (left.getOrder() < right.getOrder()) {
                return -1;
            } else if (left.getOrder() > right.getOrder()) {
                return 1;
            }
            return 0;
        });
        for (CommonCouponCategory category : list) {
            if (TextUtils.isEmpty(category.getId()) || NO_CATEGORY_ID.equals(category.getId())) {
                resultCategoryList.add(new CommonCouponCategory(NO_CATEGORY_ID, LiteralManager.getInstance().getStr("common_coupon_category_default"), 0));
            }
        }
        if (showDownloadsListEndOfList) {
            resultCategoryList.add(new CommonCouponCategory(DOWNLOAD_CATEGORY_ID, LiteralManager.getInstance().getStr("common_coupon_filter_button_2"), 1));
        }
        for (CommonCouponCategory category : list) {
            if (!(TextUtils.isEmpty(category.getId()) || NO_CATEGORY_ID.equals(category.getId()))) {
                resultCategoryList.add(category);
            }
        }

        LogUtil.d("getCategoryList:" + resultCategoryList.toString());
        return resultCategoryList;
    }

    /**
     * Works in two passes. First, each unexpired web coupon is matched to database rows by coupon
     * id, coupon type and exchangeId (both null, or equal); a matched, unexpired database copy
     * replaces the web coupon, and an unmatched web coupon is kept as is. Second, unexpired
     * database rows absent from the web list are added, but only when their categoryId equals the
     * requested category id. Example for category "3": web [A], database [A, B in category "3"]
     * gives [A from the database, B].
     */
    private ArrayList<CommonCoupon> getCouponsForView(Context context, List<CommonCoupon> list, CommonCouponCategory category) {
        ArrayList<CommonCoupon> finalList = new ArrayList<>();
        List<CommonCoupon> oneOfCouponsOfDB = CommonCouponUtils.getActiveCouponsFromDB(context);
        //list:Web経由で取得したクーポンリスト。
        for (CommonCoupon item : list) {
            if (item.isExpired()) {
                continue;
            }
            boolean existsInDBList = false;
            for (CommonCoupon db : oneOfCouponsOfDB) {
                if (item.commonCouponId.equals(db.commonCouponId) &&
                        item.couponType.equals(db.couponType) &&
                        ((item.exchangeId == null && db.exchangeId == null) ||
                                (item.exchangeId != null && item.exchangeId.equals(db.exchangeId)))) {
                    existsInDBList = true;
                    if (!db.isExpired()) {
                        finalList.add(db);
                    }
                }
            }
            if (!existsInDBList && !item.isExpired()) {
                finalList.add(item);
            }
        }
        //oneOfCouponsOfDB:DBに入っている(であろう)チケット/クーポンリスト。
        for (CommonCoupon db : oneOfCouponsOfDB) {
            if (db.isExpired()) {
                continue;
            }
            boolean existsInWebList = false;
            for (CommonCoupon item : list) {
                if (db.commonCouponId.equals(item.commonCouponId) &&
                        db.couponType.equals(item.couponType) &&
                        ((item.exchangeId == null && db.exchangeId == null) ||
                                (item.exchangeId != null && item.exchangeId.equals(db.exchangeId)))) {
                    existsInWebList = true;
                }
            }
            if (!existsInWebList && !db.isExpired()) {
                LogUtil.e("oneOfCouponsOfDB:item:" + db.categoryName + ":mCommonCouponCategory:" + category.getName());
                if (category.getId().equals(db.categoryId)) {
                    finalList.add(db);
                }
            }
        }

        // Database copies lack isTimedCoupon, so the flag is restored from the ids saved during
        // the last refresh.
        List<String> timedCommonCouponIdList = SharedPreferencesUtil.loadCacheByEntity("timed_common_coupon_list", new TypeToken<List<String>>() {
        });
        for (CommonCoupon commonCoupon : finalList) {
            if (timedCommonCouponIdList.contains(commonCoupon.commonCouponId)) {
                commonCoupon.isTimedCoupon = true;
            }
        }

        // Final order is by coupon type groups, as sortCouponList defines.
        return new ArrayList<>(CommonCouponUtils.sortCouponList(finalList));
    }

    /**
     * Builds a category with id "" and name "0" (arguments are id, name, order), so the second
     * pass adds only database-only coupons whose categoryId is "".
     */
    public List<CommonCoupon> getCommonCouponListMergeDLCoupon(MAActivity activity) {
        CommonCouponCategory category =  new CommonCouponCategory("", NO_CATEGORY_ID, 0);
        return getCouponsForView(activity, mCommonCouponList, category);
    }

    /**
     * Receives true on success and also when the time fetch or the request fails; it receives
     * false only when a response arrives whose stat is not "ok".
     */
    interface OnAllFetchFinishListener {
        void onAllFetchFinished(boolean flag);
    }

}
