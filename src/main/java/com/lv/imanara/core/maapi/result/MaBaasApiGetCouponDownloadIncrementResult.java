package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 店舗クーポンのダウンロード数加算（method=coupon_view_dl_inc）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetCouponDownloadIncrementResult extends MaBaasApiBaseResult {
    /** "1" で成功 */
    @Element(name = "result", required = false)
    public String result;
    /** "301" は配布終了 */
    @Element(name = "error_code", required = false)
    public String errorCode;
    /** クーポンの暗号コード */
    @Element(name = "cipher_code", required = false)
    public String cipherCode;
}
