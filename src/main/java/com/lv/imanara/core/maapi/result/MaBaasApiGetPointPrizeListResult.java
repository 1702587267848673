package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PointPrizeData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ポイント景品一覧（method=get_point_prize_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetPointPrizeListResult extends MaBaasApiBaseResult {
    @ElementList(name = "point_prize_list", entry = "point_prize", required = false)
    public List<PointPrizeData> pointPrizeList;
}
