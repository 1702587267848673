package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.PushHistoryData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * プッシュ履歴（method=push_history）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiPushHistoryResult extends MaBaasApiBaseResult {
    @ElementList(name = "push_history_list", entry = "push_history", required = false)
    public List<PushHistoryData> pushHistoryList;
}
