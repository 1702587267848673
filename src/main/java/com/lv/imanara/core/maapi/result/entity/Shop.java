/*
 * Models a shop, optionally with a coupon, read from XML or JSON, and derives client-side values
 * from it. Outside parsing, distance changes only through calculateDistance, which
 * getDistanceForPresentation then formats, so calculateDistance must run first or the formatted
 * distance is null. toShareString builds share text through appendLine, and
 * convertOldShopIdToNewShopId is static and touches no instance.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.location.Location;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.Locale;

/**
 * 店舗（店舗クーポンを含む）。
 * XML（&lt;shop&gt;）は SimpleXML、new_shop_list の JSON は Gson（キーはフィールド名のスネークケース）で読む。
 */
@Root(name = "shop", strict = false)
public class Shop implements Serializable {

    /** 旧形式の店舗IDで新形式のIDの前に付く接頭辞の区切り */
    private static final String OLD_SHOP_ID_SEPARATOR = "_";

    @Element(name = "shop_id", required = false)
    private String shopId;
    /** 加盟店番号（会員APIのお気に入り店舗に使う） */
    @Element(name = "tsc_cd", required = false)
    private String tscCd;
    @Element(name = "company_name", required = false)
    private String companyName;
    @Element(name = "address", required = false)
    private String address;
    @Element(name = "tel", required = false)
    private String tel;
    @Element(name = "url", required = false)
    private String url;
    @Element(name = "latitude", required = false)
    private String latitude;
    @Element(name = "longitude", required = false)
    private String longitude;
    @Element(name = "coupon_id", required = false)
    private String couponId;
    /** クーポンの開始日時（JST yyyyMMddHHmm） */
    @Element(name = "coupon_from", required = false)
    private String couponFrom;
    @Element(name = "discount_word", required = false)
    private String discountWord;
    @Element(name = "cipher_code", required = false)
    private String cipherCode;
    @Element(name = "last_upd", required = false)
    private String lastUpd;

    /** 現在地からの距離（メートル）。未計算は負 */
    private double distance = -1;

    /**
     * 旧形式の店舗ID（接頭辞_番号）を新形式（番号）に変換する。新形式のIDはそのまま返す。
     */
    public static String convertOldShopIdToNewShopId(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return shopId;
        }
        int index = shopId.lastIndexOf(OLD_SHOP_ID_SEPARATOR);
        // Uses the last separator, so "a_b_123" becomes "123"; an ID with no "_" comes back as is,
        // and one ending in "_" becomes an empty string.
        return index < 0 ? shopId : shopId.substring(index + 1);
    }

    /**
     * 指定位置から店舗までの距離を求める。店舗の緯度経度が読めなければ未計算のまま。
     */
    public void calculateDistance(double lat, double lon) {
        try {
            // distanceBetween writes metres into results[0], the only slot read.
            float[] results = new float[1];
            Location.distanceBetween(lat, lon, Double.parseDouble(latitude), Double.parseDouble(longitude), results);
            distance = results[0];
        } catch (NullPointerException | NumberFormatException e) {
            distance = -1;
        }
    }

    /**
     * 表示用の距離（1km未満は "350m"、以上は "1.2km"）。未計算なら null。
     */
    public String getDistanceForPresentation() {
        if (distance < 0) {
            return null;
        }
        if (distance < 1000) {
            // The cast truncates, so 999.9 shows as "999m" rather than rounding up.
            return String.format(Locale.JAPAN, "%dm", (int) distance);
        }
        // Reached at 1000 m and above: 1000 gives "1.0km" and 1234 gives "1.2km". Locale.JAPAN
        // keeps the decimal point a dot.
        return String.format(Locale.JAPAN, "%.1fkm", distance / 1000);
    }

    /**
     * 共有用の文字列（店舗名、取得クーポン（暗号コードのあるもの）ならその割引文言、住所、電話番号、URL。空の項目は省く）
     */
    public String toShareString() {
        StringBuilder builder = new StringBuilder();
        appendLine(builder, companyName);
        // The discount line appears whenever cipherCode is non-null, even if it is empty; a null
        // discountWord is still skipped by appendLine.
        appendLine(builder, cipherCode != null ? discountWord : null);
        appendLine(builder, address);
        appendLine(builder, TextUtils.isEmpty(tel) ? null : "TEL: " + tel);
        appendLine(builder, url);
        return builder.toString();
    }

    /**
     * Separators go only between non-empty items, so a name and a URL alone give "name\nurl" with
     * no trailing newline, and all-empty input yields an empty string.
     */
    private static void appendLine(StringBuilder builder, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(text);
    }

    public String getShopId() {
        return shopId;
    }

    public String getTscCd() {
        return tscCd;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTel() {
        return tel;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponFrom() {
        return couponFrom;
    }

    public String getDiscountWord() {
        return discountWord;
    }

    public String getCipherCode() {
        return cipherCode;
    }

    public void setCipherCode(String cipherCode) {
        this.cipherCode = cipherCode;
    }

    public void setLastUpd(String lastUpd) {
        this.lastUpd = lastUpd;
    }

    @Override
    public String toString() {
        // Prints only shopId, tscCd and companyName, leaving out coordinates, coupon fields and
        // distance.
        return "Shop{shopId=" + shopId + ", tscCd=" + tscCd + ", companyName=" + companyName + "}";
    }
}
