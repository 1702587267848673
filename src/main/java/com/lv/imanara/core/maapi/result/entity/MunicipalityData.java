package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 市区町村（&lt;municipality&gt;）
 */
@Root(name = "municipality", strict = false)
public class MunicipalityData implements Serializable {
    @Element(name = "municipality_cd", required = false)
    public String municipalityCd;
    @Element(name = "municipality_name", required = false)
    public String municipalityName;
}
