/*
 * Asks the platform API for the contact code for this activity's window and hands it to the
 * listener only when the reply has stat "ok". A transport error or a rejected reply goes to
 * MaBaasApiUtil.checkApiFailure with the activity, and the listener is never called, so callers
 * get no failure callback.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetContactCodeResult;

import rx.Observer;

/**
 * お問い合わせコードをプラットフォームAPI(get_contact_cd)から取得する。失敗時はトーストを表示する。
 */
public class ContactCodeFetcher {
    private final MAActivity mActivity;
    private final ContactCodeFetchListener mListener;

    public ContactCodeFetcher(MAActivity activity, ContactCodeFetchListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void start() {
        MaBaasApiUtil.execGetContactCd(mActivity.getWindowId(), mActivity.getUserAgent(),
                new Observer<MaBaasApiGetContactCodeResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No reply object exists after a transport error, so null is passed in its
                        // place.
                        MaBaasApiUtil.checkApiFailure(null, mActivity, null);
                    }

                    @Override
                    public void onNext(MaBaasApiGetContactCodeResult result) {
                        if (result == null || !"ok".equals(result.stat)) {
                            // The rejected reply, possibly null, is passed on so checkApiFailure
                            // can use its content.
                            MaBaasApiUtil.checkApiFailure(result, mActivity, null);
                            return;
                        }
                        // contactCd is passed on exactly as received.
                        mListener.onFetched(result.contactCd);
                    }
                }, cause -> cause);
    }

    public interface ContactCodeFetchListener {
        void onFetched(String contactCode);
    }
}
