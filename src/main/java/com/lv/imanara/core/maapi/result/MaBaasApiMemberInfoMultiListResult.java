/*
 * Maps the member_info_multi_list XML response for SimpleXML, turning each member_info entry into
 * a key/value MemberInfoData.
 */
package com.lv.imanara.core.maapi.result;

import com.lv.imanara.core.maapi.result.entity.MemberInfoData;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 会員属性一覧（method=member_info_multi_list）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMemberInfoMultiListResult extends MaBaasApiBaseResult {
    /**
     * Null when member_info_list is absent.
     */
    @ElementList(name = "member_info_list", entry = "member_info", required = false)
    public List<MemberInfoData> memberInfoList;
}
