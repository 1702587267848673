package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * ポイント景品一覧（method=get_point_prize_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetPointPrizeListResult extends MaBaasApiBaseResult {
}
