/*
 * Holds the commercial response, which is the shared status fields plus a list of commercial
 * entries.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.CommercialData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 広告（method=commercial）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiCommercialResult extends MaBaasApiBaseResult {
    /**
     * Each <commercial> inside <commercial_list> becomes one CommercialData, and the field stays
     * null if the list is missing.
     */
    @ElementList(name = "commercial_list", entry = "commercial", required = false)
    public List<CommercialData> commercialList;
}
