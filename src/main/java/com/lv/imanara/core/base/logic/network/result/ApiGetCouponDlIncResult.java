/*
 * Immutable holder for the coupon download-count increment response: result flag, error code and
 * cipher code.
 */
package com.lv.imanara.core.base.logic.network.result;

/**
 * クーポン取得数加算(coupon_view_dl_inc)の結果
 */
public class ApiGetCouponDlIncResult {
    /** "1" = 加算された */
    private final String mResult;
    /** エラーコード("301" = 無効なクーポン) */
    private final String mErrorCode;
    /** クーポンの暗号コード */
    private final String mCipherCode;

    /**
     * All three values may be null; ApiConnectManager builds one with only nulls when the request
     * fails in transport.
     */
    public ApiGetCouponDlIncResult(String result, String errorCode, String cipherCode) {
        mResult = result;
        mErrorCode = errorCode;
        mCipherCode = cipherCode;
    }

    public String getResult() {
        return mResult;
    }

    public String getError_code() {
        return mErrorCode;
    }

    public String getCipherCode() {
        return mCipherCode;
    }
}
