package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 住所検索の結果（&lt;geocoding&gt;）
 */
@Root(name = "geocoding", strict = false)
public class GeoCodingData implements Serializable {
    @Element(name = "address", required = false)
    public String address;
    @Element(name = "latitude", required = false)
    public String latitude;
    @Element(name = "longitude", required = false)
    public String longitude;
}
