package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ポイント履歴（&lt;point_history&gt;）
 */
@Root(name = "point_history", strict = false)
public class PointHistoryData implements Serializable {
    /** 日時（JST yyyyMMddHHmmss） */
    @Element(name = "date", required = false)
    public String date;
    @Element(name = "point", required = false)
    public int point;
    @Element(name = "title", required = false)
    public String title;
}
