package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 特典（&lt;benefit&gt;）
 */
@Root(name = "benefit", strict = false)
public class BenefitData implements Serializable {
    /** 特典ID */
    @Element(name = "benefit_id", required = false)
    public String benefitId;
    /** 特典種別（"1" 全店共通、"2" 個人） */
    @Element(name = "benefit_type", required = false)
    public String benefitType;
    /** 店舗別特典の店舗ID */
    @Element(name = "shop_id", required = false)
    public String shopId;
    /** 特典名 */
    @Element(name = "title", required = false)
    public String title;
    /** 特典の説明文 */
    @Element(name = "text", required = false)
    public String text;
}
