package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * メニュー第4階層（method=menu_l4）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMenuL4Result extends MaBaasApiBaseResult {
}
