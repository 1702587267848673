package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 位置情報（method=location）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiLocationResult extends MaBaasApiBaseResult {
}
