package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * クーポン数（method=coupon_count）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiCouponCountResult extends MaBaasApiBaseResult {
}
