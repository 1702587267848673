package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MenuData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * メニュー第2階層（method=menu_l2）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMenuL2Result extends MaBaasApiBaseResult {
    @ElementList(name = "menu_list", entry = "menu", required = false)
    public List<MenuData> menuList;
}
