package com.lv.imanara.core.maapi.result;

import org.simpleframework.xml.Root;

/**
 * お気に入り店舗の登録（method=member_info_favorite_shop）の応答
 */
@Root(name = "response", strict = false)
public class MaBaasApiMemberInfoFavoriteShopResult extends MaBaasApiBaseResult {
}
