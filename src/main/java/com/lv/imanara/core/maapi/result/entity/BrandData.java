/*
 * Holds one brand entry read by SimpleXML and ignores unknown child elements.
 */
package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ブランド（&lt;brand&gt;）
 */
@Root(name = "brand", strict = false)
public class BrandData implements Serializable {
    /**
     * Null when brand_cd is missing, and likewise brandName.
     */
    @Element(name = "brand_cd", required = false)
    public String brandCd;
    @Element(name = "brand_name", required = false)
    public String brandName;
}
