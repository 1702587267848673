package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * スタンプカード（method=get_stamp_card）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetStampCardResult extends MaBaasApiBaseResult {
}
