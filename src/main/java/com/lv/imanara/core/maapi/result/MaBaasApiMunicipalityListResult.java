package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MunicipalityData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 市区町村一覧（method=municipality_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMunicipalityListResult extends MaBaasApiBaseResult {
    @ElementList(name = "municipality_list", entry = "municipality", required = false)
    public List<MunicipalityData> municipalityList;
}
