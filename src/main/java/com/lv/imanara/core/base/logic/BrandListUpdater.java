/*
 * Asks the platform API for the brand list for this activity's window. When the reply carries stat
 * "ok", it replaces the stored brand master through MemberAttributeBrandMasterDao. A null reply, a
 * rejected reply and a transport error all end in notifyUpdated without touching the table, so the
 * previous brands remain.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiBrandListResult;

import rx.Observer;

/**
 * ブランド一覧をプラットフォームAPI(brand_list)から取得してDBへ保存する。
 * 取得に失敗してもリスナーは呼ばれ、呼び出し側はDBの内容で判断する。
 */
public class BrandListUpdater {
    private final MAActivity mActivity;
    /**
     * Optional and replaceable at any time; it is read only when a reply or error arrives, not
     * when update starts.
     */
    private BrandListUpdateListener mListener;

    public BrandListUpdater(MAActivity activity) {
        mActivity = activity;
    }

    public void setBrandListUpdateListener(BrandListUpdateListener listener) {
        mListener = listener;
    }

    public void update() {
        MaBaasApiUtil.execBrandListApi(mActivity.getWindowId(), mActivity.getUserAgent(),
                new Observer<MaBaasApiBrandListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("BrandListUpdater onError: " + e);
                        notifyUpdated();
                    }

                    @Override
                    public void onNext(MaBaasApiBrandListResult result) {
                        // A null result or any stat other than "ok" skips the write, so a failed
                        // call never empties the table.
                        if (result != null && "ok".equals(result.stat)) {
                            // 取得できたブランドで置き換える
                            new MemberAttributeBrandMasterDao(mActivity).updateBrandAll(result);
                        }
                        // Runs after the write has returned, so a listener that reads the database
                        // sees the new brands.
                        notifyUpdated();
                    }
                }, cause -> cause);
    }

    /**
     * With no listener set, the update finishes without any notice.
     */
    private void notifyUpdated() {
        if (mListener != null) {
            mListener.onUpdated();
        }
    }

    public interface BrandListUpdateListener {
        void onUpdated();
    }
}
