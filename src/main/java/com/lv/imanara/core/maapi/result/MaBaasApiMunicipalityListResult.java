package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 市区町村一覧（method=municipality_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMunicipalityListResult extends MaBaasApiBaseResult {
}
