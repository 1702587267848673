package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * アプリ情報（method=app_info）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiAppInfoResult extends MaBaasApiBaseResult {
}
