/*
 * Holds the coupon_count response, which carries two counts read as primitive int values.
 */
package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * クーポン数（method=coupon_count）の応答: 最終地点の周りのクーポン枚数と、お気に入り店舗が発行しているクーポン枚数
 */
@Root(name = "response", strict = false)
public class MaBaasApiCouponCountResult extends MaBaasApiBaseResult {
    /**
     * A primitive int, so a missing element leaves 0 instead of null.
     */
    @Element(name = "lastpos_coupon_count", required = false)
    public int lastposCouponCount;

    /**
     * Also 0 when missing, so a zero count and an absent count look the same here.
     */
    @Element(name = "favorite_shop_coupon_count", required = false)
    public int favoriteShopCouponCount;
}
