/*
 * Maps the shop_list search response for SimpleXML, reading each shop entry into a Shop.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 店舗検索（method=shop_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiShopListResult extends MaBaasApiBaseResult {
    /**
     * Null, not empty, when no shop_list element comes back.
     */
    @ElementList(name = "shop_list", entry = "shop", required = false)
    public List<Shop> shopList;
}
