package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 住所検索（method=geocoding_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGeoCodingListResult extends MaBaasApiBaseResult {
}
