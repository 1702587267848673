/*
 * Holds the brand_list response, which is the shared status fields plus a list of brand entries.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.BrandData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ブランド一覧（method=brand_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiBrandListResult extends MaBaasApiBaseResult {
    /**
     * Each <brand> child of <brand_list> becomes one BrandData, and the field stays null when the
     * list is absent.
     */
    @ElementList(name = "brand_list", entry = "brand", required = false)
    public List<BrandData> brandList;
}
