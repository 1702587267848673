package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 位置情報の保存（method=save_location）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiSaveLocationResult extends MaBaasApiBaseResult {
}
