/*
 * Holds the get_shop_benefit response, which is the shared status fields plus the shop's benefit
 * entries.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 店舗別特典（method=get_shop_benefit）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetShopBenefitResult extends MaBaasApiBaseResult {
    /**
     * Each <benefit> inside <benefit_list> becomes one BenefitData, and the field stays null if
     * the list is absent.
     */
    @ElementList(name = "benefit_list", entry = "benefit", required = false)
    public List<BenefitData> benefitList;
}
