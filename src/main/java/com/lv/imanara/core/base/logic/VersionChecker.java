/*
 * Asks the version API whether this app build needs updating and whether the stored common
 * resource is outdated, then reports one of four listener outcomes. check sends the OS major and
 * minor version and the app's version name. The response's versionUpType picks forced, optional or
 * no update, and each of these also carries the resource flag. Network errors and statuses other
 * than "ok" both go to onCheckFailed. A new check cancels the previous one, and cancel drops any
 * pending result.
 */
package com.lv.imanara.core.base.logic;

import android.os.Build;
import android.text.TextUtils;

import com.dortalor.BuildConfig;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiVersionResult;

import rx.Observer;
import rx.Subscription;

/**
 * アプリのバージョンと共通リソースの更新要否をプラットフォームAPI(version)で確認する
 */
public class VersionChecker {
    /** 非強制アップデート */
    private static final String VERSION_UP_TYPE_NORMAL = "1";
    /** 強制アップデート */
    private static final String VERSION_UP_TYPE_FORCE = "2";
    private static final String TYPE_CODE = "1";

    private final MAActivity mActivity;
    private final VersionCheckListener mListener;
    /**
     * Subscription of the pending check; null before the first check and after cancel.
     */
    private Subscription mSubscription;

    public VersionChecker(MAActivity activity, VersionCheckListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void check() {
        cancel();
        // "9" や "14" のようにマイナーがない場合は "0" とする
        String[] os = Build.VERSION.RELEASE.split("\\.");
        // Example: "11.2.1" gives major "11" and minor "2"; any parts after the second are not
        // sent.
        String major = os[0];
        String minor = os.length > 1 ? os[1] : "0";
        mSubscription = MaBaasApiUtil.execVersionApi(TYPE_CODE, major, minor, BuildConfig.VERSION_NAME,
                mActivity.getUserAgent(), new Observer<MaBaasApiVersionResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("VersionChecker onError: " + e);
                        mListener.onCheckFailed();
                    }

                    @Override
                    public void onNext(MaBaasApiVersionResult result) {
                        if (result == null || !"ok".equals(result.stat)) {
                            mListener.onCheckFailed();
                            return;
                        }
                        // サーバの共通リソースのバージョンが保存済みのものと違えば更新する
                        boolean shouldCommonResourceUpdate = !TextUtils.isEmpty(result.commonResourceVersion)
                                && !result.commonResourceVersion.equals(CommonResourceUpdater.getStoredVersion(mActivity));
                        // The forced type is tested first; only one of the three outcome callbacks
                        // runs for each response.
                        if (VERSION_UP_TYPE_FORCE.equals(result.versionUpType)) {
                            mListener.onMustVersionUp(shouldCommonResourceUpdate);
                        } else if (VERSION_UP_TYPE_NORMAL.equals(result.versionUpType)) {
                            mListener.onNewerVersionAvailable(shouldCommonResourceUpdate);
                        } else {
                            // Any versionUpType other than "1" or "2", null included, is treated
                            // as already up to date.
                            mListener.onChecked(shouldCommonResourceUpdate);
                        }
                    }
                }, cause -> cause);
    }

    public void cancel() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    public interface VersionCheckListener {
        /** 最新バージョンの場合 */
        void onChecked(boolean shouldCommonResourceUpdate);

        /** 新しいバージョンがある場合(任意アップデート) */
        void onNewerVersionAvailable(boolean shouldCommonResourceUpdate);

        /** 強制アップデートが必要な場合 */
        void onMustVersionUp(boolean shouldCommonResourceUpdate);

        /** 通信失敗などで確認できなかった場合 */
        void onCheckFailed();
    }
}
