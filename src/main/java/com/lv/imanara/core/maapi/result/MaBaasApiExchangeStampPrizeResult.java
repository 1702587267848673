package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * スタンプ景品の交換（method=stamp_prize_exchange）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiExchangeStampPrizeResult extends MaBaasApiBaseResult {
}
