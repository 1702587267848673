package com.lv.imanara.core.module.data;

import java.io.Serializable;

/**
 * 店舗検索条件（このアプリでは絞り込み条件を持たず、全店舗が対象）
 */
public class ShopSearchCondition implements Serializable {
}
