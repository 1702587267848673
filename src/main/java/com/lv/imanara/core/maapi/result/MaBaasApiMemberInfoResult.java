package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 会員属性の登録（method=member_info）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMemberInfoResult extends MaBaasApiBaseResult {
}
