package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * プッシュ履歴（method=push_history）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiPushHistoryResult extends MaBaasApiBaseResult {
}
