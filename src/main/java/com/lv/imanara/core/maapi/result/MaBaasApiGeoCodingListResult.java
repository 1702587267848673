package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.GeoCodingData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 住所検索（method=geocoding_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGeoCodingListResult extends MaBaasApiBaseResult {
    @ElementList(name = "geocoding_list", entry = "geocoding", required = false)
    public List<GeoCodingData> geocodingList;
}
