package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * メニュー（&lt;menu&gt;）
 */
@Root(name = "menu", strict = false)
public class MenuData implements Serializable {
    @Element(name = "menu_key", required = false)
    public String menuKey;
    @Element(name = "menu_name", required = false)
    public String menuName;
}
