package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * メニュー第3階層（method=menu_l3）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMenuL3Result extends MaBaasApiBaseResult {
}
