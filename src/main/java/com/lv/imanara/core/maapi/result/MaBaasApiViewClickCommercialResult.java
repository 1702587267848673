package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 広告表示・クリックの送信（method=view_click_cm）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiViewClickCommercialResult extends MaBaasApiBaseResult {
}
