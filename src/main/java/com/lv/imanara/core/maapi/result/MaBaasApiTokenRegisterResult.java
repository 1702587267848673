package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * プッシュトークンの登録（method=token_regist）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiTokenRegisterResult extends MaBaasApiBaseResult {
}
