package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * スタンプラリーカード（method=get_stamp_rally_card）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetStampRallyCardResult extends MaBaasApiBaseResult {
}
