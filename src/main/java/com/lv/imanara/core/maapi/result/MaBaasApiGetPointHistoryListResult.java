package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PointHistoryData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ポイント履歴（method=get_point_history_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetPointHistoryListResult extends MaBaasApiBaseResult {
    @ElementList(name = "point_history_list", entry = "point_history", required = false)
    public List<PointHistoryData> pointHistoryList;
}
