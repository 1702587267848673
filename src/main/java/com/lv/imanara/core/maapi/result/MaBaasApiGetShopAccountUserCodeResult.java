package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * 店舗アカウントのユーザーコード（method=get_shop_account_user_cd）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiGetShopAccountUserCodeResult extends MaBaasApiBaseResult {
}
