package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * プッシュ開封の送信（method=open_push_message）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiOpenPushMessageResult extends MaBaasApiBaseResult {
}
