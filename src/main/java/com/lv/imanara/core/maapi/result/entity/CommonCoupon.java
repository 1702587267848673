/*
 * Holds one coupon entry from the get_user_individual_coupon response and answers display
 * questions about it. SimpleXML fills the annotated fields; status and isTimedCoupon carry no
 * annotation, so parsing leaves them at STATUS_NONE and false. isDownloaded and isExchanged read
 * status, isSold reads the sheet counters, isExpired compares close_date with the device clock and
 * isActiveAsBoolean reads is_active; none of them change state.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 全店共通クーポン（get_user_individual_coupon の &lt;common_coupon&gt;）。
 * status と isTimedCoupon はサーバーからは来ず、CommonCouponRepository と端末DBが与える。
 */
@Root(name = "common_coupon", strict = false)
public class CommonCoupon implements Serializable {

    /** 未ダウンロード */
    public static final int STATUS_NONE = 0;
    /** ダウンロード済み */
    public static final int STATUS_DOWNLOADED = 1;
    /** 利用（交換）済み */
    public static final int STATUS_EXCHANGED = 2;

    @Element(name = "common_coupon_id", required = false)
    public String commonCouponId;
    /** クーポン種別（"1" 全店共通、"2" 個別、"3"/"4" ウェルカム、"5" 当選、"6" ポイント当選） */
    @Element(name = "coupon_type", required = false)
    public String couponType;
    @Element(name = "exchange_id", required = false)
    public String exchangeId;
    /** ダウンロードID（ダウンロード済みのときだけ） */
    @Element(name = "download_id", required = false)
    public String downloadId;
    /** 利用ID（利用済みのときだけ） */
    @Element(name = "common_coupon_exchange_id", required = false)
    public String commonCouponExchangeId;
    @Element(name = "category_id", required = false)
    public String categoryId;
    @Element(name = "category_name", required = false)
    public String categoryName;
    /**
     * A missing int element leaves 0 here, as it does in the other int fields.
     */
    @Element(name = "category_order", required = false)
    public int categoryOrder;
    /** 掲載期限（JST yyyyMMddHHmmss） */
    @Element(name = "close_date", required = false)
    public String closeDate;
    @Element(name = "common_coupon_title", required = false)
    public String commonCouponTitle;
    @Element(name = "common_coupon_text", required = false)
    public String commonCouponText;
    @Element(name = "common_coupon_image_url", required = false)
    public String commonCouponImageUrl;
    /** 管理用タイトル（"_" で始まれば時間付きクーポン） */
    @Element(name = "common_coupon_manage_title", required = false)
    public String commonCouponManageTitle;
    @Element(name = "notice_text", required = false)
    public String noticeText;
    @Element(name = "url", required = false)
    public String url;
    @Element(name = "barcode_image_url", required = false)
    public String barcodeImageUrl;
    /** 有効（"1"）かメンテナンス中（"0"）か */
    @Element(name = "is_active", required = false)
    public String isActive;
    @Element(name = "inactive_title", required = false)
    public String inactiveTitle;
    @Element(name = "inactive_text", required = false)
    public String inactiveText;
    @Element(name = "inactive_image", required = false)
    public String inactiveImage;
    /** 利用方法（0 見せるだけ、1 利用ボタン、2 利用番号入力） */
    @Element(name = "exchange_type", required = false)
    public int exchangeType;
    /** 発行上限枚数（0 は無制限） */
    @Element(name = "max_sheet", required = false)
    public int maxSheet;
    /** これまでのダウンロード枚数 */
    @Element(name = "download_count", required = false)
    public int downloadCount;

    /** 状態（STATUS_*） */
    public int status = STATUS_NONE;
    /** 時間付きクーポンか */
    public boolean isTimedCoupon;

    /**
     * 有効か（is_active が "0" / "false" のときだけメンテナンス中）
     */
    public boolean isActiveAsBoolean() {
        // Only "0" and any casing of "false" mean inactive; null, empty or any other value such as
        // "1" or "true" counts as active.
        return !("0".equals(isActive) || "false".equalsIgnoreCase(isActive));
    }

    /**
     * ダウンロード済みか（利用済みも含む）
     */
    public boolean isDownloaded() {
        // Any status other than these two, including STATUS_NONE, gives false.
        return status == STATUS_DOWNLOADED || status == STATUS_EXCHANGED;
    }

    public boolean isExchanged() {
        return status == STATUS_EXCHANGED;
    }

    /**
     * 発行上限のある利用クーポンで、上限までダウンロードされたか
     */
    public boolean isSold() {
        // A show-only coupon (exchangeType 0) or an unlimited one (maxSheet 0) is never sold out.
        // Example: exchangeType 1, maxSheet 100 and downloadCount 100 give true, and downloadCount
        // 99 gives false.
        return exchangeType != 0 && maxSheet != 0 && downloadCount >= maxSheet;
    }

    /**
     * 掲載期限（JST）を端末の現在時刻が過ぎたか。期限なし・読めない期限は期限切れにしない
     */
    public boolean isExpired() {
        if (TextUtils.isEmpty(closeDate)) {
            return false;
        }
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        // Reading the string as Tokyo time gives the same result whatever the device's own time
        // zone is.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            Date close = format.parse(closeDate);
            // The comparison is on epoch milliseconds, so a close time equal to the current
            // millisecond already counts as expired.
            return close.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
