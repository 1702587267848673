package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * ポイント合計（method=get_point_history_total）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetPointHistoryTotalResult extends MaBaasApiBaseResult {
}
