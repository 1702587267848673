package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 位置情報（method=location）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiLocationResult extends MaBaasApiBaseResult {
    @Element(name = "todoufuken_cd", required = false)
    public String todoufukenCd;
    @Element(name = "municipality_cd", required = false)
    public String municipalityCd;
    @Element(name = "address", required = false)
    public String address;
}
