package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 共通クーポン閲覧数の送信（method=common_coupon_view_inc）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiCommonCouponViewIncResult extends MaBaasApiBaseResult {
}
