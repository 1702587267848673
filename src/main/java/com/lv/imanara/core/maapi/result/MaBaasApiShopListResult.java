package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 店舗検索（method=shop_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiShopListResult extends MaBaasApiBaseResult {
}
