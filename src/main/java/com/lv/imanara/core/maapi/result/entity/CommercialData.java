/*
 * Holds one advertisement entry read by SimpleXML; any field whose element is absent stays null.
 */
package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 広告（&lt;commercial&gt;）
 */
@Root(name = "commercial", strict = false)
public class CommercialData implements Serializable {
    @Element(name = "commercial_cd", required = false)
    public String commercialCd;
    @Element(name = "title", required = false)
    public String title;
    /**
     * Kept as a raw string; nothing here checks that it is a valid URL.
     */
    @Element(name = "image_url", required = false)
    public String imageUrl;
    @Element(name = "link_url", required = false)
    public String linkUrl;
}
