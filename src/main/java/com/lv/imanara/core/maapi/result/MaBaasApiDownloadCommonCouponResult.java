/*
 * Holds the download_common_coupon response, which has a result code for the outcome and the
 * download ID.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 共通クーポンのダウンロード（method=download_common_coupon）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiDownloadCommonCouponResult extends MaBaasApiBaseResult {
    /** DCC000 成功、DCC100 ダウンロード済み、DCC101/DCC102/DCC999 失敗 */
    @Element(name = "result", required = false)
    public String result;
    /**
     * Optional, so it is null when the response has no common_coupon_download_id.
     */
    @Element(name = "common_coupon_download_id", required = false)
    public String commonCouponDownloadId;
}
