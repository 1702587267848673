/*
 * Maps the get_user_individual_coupon XML response for SimpleXML, one CommonCoupon per
 * common_coupon entry, and ignores unmapped elements.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 全店共通クーポン一覧（method=get_user_individual_coupon）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetUserIndividualCouponResult extends MaBaasApiBaseResult {
    /**
     * Null, not an empty list, when the element is missing.
     */
    @ElementList(name = "common_coupon_list", entry = "common_coupon", required = false)
    public List<CommonCoupon> commonCouponList;
}
