/*
 * Holds one member attribute as a key/value string pair read by SimpleXML, with either side null
 * if its element is absent.
 */
package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 会員属性の1項目（&lt;member_info&gt;）
 */
@Root(name = "member_info", strict = false)
public class MemberInfoData implements Serializable {
    @Element(name = "key", required = false)
    public String key;
    @Element(name = "value", required = false)
    public String value;
}
