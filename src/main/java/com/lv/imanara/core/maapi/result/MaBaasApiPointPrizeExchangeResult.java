package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * ポイント景品の交換（method=point_prize_exchange）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiPointPrizeExchangeResult extends MaBaasApiBaseResult {
}
