package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * ポイント履歴（method=get_point_history_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetPointHistoryListResult extends MaBaasApiBaseResult {
}
