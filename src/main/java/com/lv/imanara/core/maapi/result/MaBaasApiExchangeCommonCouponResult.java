package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 共通クーポンの利用（method=exchange_common_coupon）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiExchangeCommonCouponResult extends MaBaasApiBaseResult {
    /** ECC000 成功、ECC101 利用済み、ECC100/ECC102/ECC999 失敗 */
    @Element(name = "result", required = false)
    public String result;
}
