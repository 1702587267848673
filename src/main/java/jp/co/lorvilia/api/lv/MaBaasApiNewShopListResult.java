package jp.co.lorvilia.api.lv;

import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult;
import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.List;

/**
 * new_shop_list（JSON）の応答。Gson の LOWER_CASE_WITH_UNDERSCORES で
 * stat / error_msg / install_id / shop_list を読む。
 */
public class MaBaasApiNewShopListResult extends MaBaasApiBaseResult {

    private List<Shop> shopList;

    public List<Shop> getShopList() {
        return shopList;
    }
}
