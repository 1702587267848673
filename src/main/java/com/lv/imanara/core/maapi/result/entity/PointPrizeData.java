package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ポイント景品（&lt;point_prize&gt;）
 */
@Root(name = "point_prize", strict = false)
public class PointPrizeData implements Serializable {
    @Element(name = "point_prize_id", required = false)
    public int pointPrizeId;
    @Element(name = "name", required = false)
    public String name;
    @Element(name = "point", required = false)
    public int point;
    @Element(name = "image_url", required = false)
    public String imageUrl;
}
