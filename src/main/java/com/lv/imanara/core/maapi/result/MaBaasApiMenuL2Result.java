package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * メニュー第2階層（method=menu_l2）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMenuL2Result extends MaBaasApiBaseResult {
}
