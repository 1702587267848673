package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * メニュー第1階層（method=menu_l1）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMenuL1Result extends MaBaasApiBaseResult {
}
