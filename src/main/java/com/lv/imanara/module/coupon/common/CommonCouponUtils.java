/*
 * Static helpers that bind a shared coupon's image, title, count label, close date, type icon and
 * barcode to Android views, plus reads of the downloaded-coupon table, a sort by coupon type and a
 * read of one module setting. Several binders treat a coupon as spent when it is exchanged and
 * outside its CouponExchangeManager time window, or when it is sold out. The database readers
 * return rows in the reverse of the DAO's order. CommonCouponRepository relies on
 * getActiveCouponsFromDB, sortCouponList and isAppendDownloadList when it builds lists and
 * categories.
 */
package com.lv.imanara.module.coupon.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import jp.co.lorvilia.R;
import jp.co.lorvilia.coupon.CouponExchangeManager;

import org.joda.time.DateTime;

public class CommonCouponUtils implements Serializable {

    /**
     * The two view types initCommonCouponTitle accepts; any other value throws
     * IllegalArgumentException.
     */
    public static final int VIEW_TYPE_CELL = 0;
    public static final int VIEW_TYPE_DIALOG = 1;

    /**
     * True when the download table holds at least one row of any status, since
     * getActiveCouponsFromDB does not filter.
     */
    public static boolean existsActiveCouponsInDB(Context context) {
        List<CommonCoupon> activeCoupons = getActiveCouponsFromDB(context);
        return activeCoupons.size() > 0;
    }

    /**
     * True when at least one stored row has a status other than STATUS_EXCHANGED.
     */
    public static boolean existsUnusedCouponsInDB(Context context) {
        List<CommonCoupon> unusedCoupons = getUnusedCouponsFromDB(context);
        return unusedCoupons.size() > 0;
    }

    /**
     * With no URL, the progress bar is hidden and the placeholder drawable is shown. Otherwise the
     * image loads with the placeholder used for both loading and error; on success the same URL is
     * loaded again without a callback, and on error the placeholder is set directly. The overlay
     * update always runs afterwards with a null time.
     */
    public static void initCommonCouponImage(final Context context, final ImageView targetImageView, final FrameLayout targetView, final ProgressBar progressBar, final CommonCoupon coupon) {
        //クーポン画像
        if (TextUtils.isEmpty(coupon.commonCouponImageUrl)) {
            progressBar.setVisibility(View.GONE);
            Picasso.with(context)
                    .load(R.drawable.no_image_common_coupon)
                    .into(targetImageView);
        } else {
            Picasso.with(context)
                    .load(coupon.commonCouponImageUrl)
                    .placeholder(R.drawable.no_image_common_coupon)
                    .error(R.drawable.no_image_common_coupon)
                    .into(targetImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                            Picasso.with(context)
                                    .load(coupon.commonCouponImageUrl)
                                    .placeholder(R.drawable.no_image_common_coupon)
                                    .into(targetImageView);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);
                            targetImageView.setImageResource(R.drawable.no_image_common_coupon);
                        }
                    });
        }
        updateCommonCouponImage(context, targetView, coupon, null);
    }

    /**
     * Spent coupons get the light filter color as an overlay; any other coupon gets a fully
     * transparent background. The time passed to inTime is null when this is called from
     * initCommonCouponImage.
     */
    public static void updateCommonCouponImage(final Context context, final View targetView, final CommonCoupon coupon, DateTime now) {
        if ((coupon.isExchanged() && !CouponExchangeManager.getInstance().inTime(context, coupon.commonCouponId, now)) || coupon.isSold()) {
            //受け取り済みの場合
            int color = CoreUtil.createColorCode(ModuleSettingManager.COLOR_FILTER_LIGHT);
            targetView.setBackgroundColor(color);
        } else {
            //アクティブの場合
            targetView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }

    /**
     * Active coupons show commonCouponTitle and inactive ones show inactiveTitle. In a cell the
     * text is white on a gradient, and the gradient is removed when the coupon is spent. In a
     * dialog only the text color changes. An empty title hides the view in both cases.
     */
    public static void initCommonCouponTitle(int viewType, TextView view, CommonCoupon commonCoupon, DateTime now) {
        String titleString = commonCoupon.isActiveAsBoolean() ? commonCoupon.commonCouponTitle : commonCoupon.inactiveTitle;

        switch (viewType) {
            case VIEW_TYPE_CELL: {
                // タイトル部分
                if (!TextUtils.isEmpty(titleString)) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(titleString);
                    view.setTextColor(Color.WHITE);
                } else {
                    view.setVisibility(View.GONE);
                }
                if ((commonCoupon.isExchanged() && !CouponExchangeManager.getInstance().inTime(view.getContext(), commonCoupon.commonCouponId, now)) || commonCoupon.isSold()) {
                    //受け取り済みの場合
                    view.setBackgroundResource(R.drawable.empty);
                } else {
                    view.setBackgroundResource(R.drawable.grad_1);
                }
            }
            break;
            case VIEW_TYPE_DIALOG: {
                // タイトル部分
                if (!TextUtils.isEmpty(titleString)) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(titleString);
                    if ((commonCoupon.isExchanged() && !CouponExchangeManager.getInstance().inTime(view.getContext(), commonCoupon.commonCouponId, now)) || commonCoupon.isSold()) {
                        //受け取り済みの場合
                        view.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                    } else {
                        view.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            break;
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Starts with the remaining-count text shown, then overrides it by state in this order:
     * exchanged, downloaded, sold out, limited, otherwise hidden. Only the limited case keeps the
     * count text, on accent colors: exchangeType 1, maxSheet 10 and downloadCount 3 show "残り 7枚".
     * When exchangeType is 0 and the coupon is not exchanged, downloaded or sold, the view ends up
     * INVISIBLE. A timed, exchanged coupon still inside its window shows the use-day string
     * instead of the exchanged label.
     */
    public static void initCommonCouponDownloadCount(TextView targetView, CommonCoupon coupon, DateTime now) {

        targetView.setText(getRestCouponNum(coupon));

        targetView.setVisibility(View.VISIBLE);

        if (coupon.isExchanged()) {
            if (coupon.isTimedCoupon) {
                Context context = targetView.getContext();
                targetView.setText(CouponExchangeManager.getInstance().inTime(context, coupon.commonCouponId, now) ? context.getString(R.string.lorvilia_coupon_only_use_day) : LiteralManager.getInstance().getStr("common_coupon_exchange_status_label"));
            } else {
                targetView.setText(LiteralManager.getInstance().getStr("common_coupon_exchange_status_label"));
            }
            targetView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            targetView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        } else if (coupon.isDownloaded()) {
            targetView.setText(LiteralManager.getInstance().getStr("common_coupon_downnload_status_label"));
            targetView.setBackgroundResource(R.drawable.common_coupon_download_text_view);
            targetView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        } else if (coupon.isSold()) {
            targetView.setText(LiteralManager.getInstance().getStr("common_coupon_sold_out"));
            targetView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            targetView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        } else if (coupon.exchangeType != 0 && coupon.maxSheet != 0) {
            targetView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            targetView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
        } else {
            targetView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the view keeps its layout space when there is no close date.
     */
    public static void initCommonCouponCloseDate(TextView targetView, CommonCoupon coupon) {
        if (coupon == null || TextUtils.isEmpty(coupon.closeDate)) {

            targetView.setVisibility(View.INVISIBLE);
        } else {

            targetView.setVisibility(View.VISIBLE);
            targetView.setText(getCloseDateString(coupon));
            if (coupon.isExchanged() || coupon.isSold()) {
                //受け取り済みの場合
                targetView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            } else {
                targetView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }
        }
    }

    /**
     * Chooses the icon from couponType, one of the strings "1" to "6". A null view returns at
     * once, and a null coupon or type hides the icon. For an inactive type "4" the view is shown
     * with whatever image it already holds.
     */
    public static void initCommonCouponIndividualIcon(ImageView targetImageView, CommonCoupon commonCoupon) {

        if (targetImageView == null) {

            return;
        }
        //クーポン種別に応じたアイコンを表示
        if (commonCoupon == null || commonCoupon.couponType == null) {
            targetImageView.setVisibility(View.INVISIBLE);
            return;
        }
        if ("1".equals(commonCoupon.couponType)) {

            targetImageView.setVisibility(View.INVISIBLE);
        } else if ("2".equals(commonCoupon.couponType)) {

            targetImageView.setImageResource(R.drawable.foryou);
            targetImageView.setVisibility(View.VISIBLE);
        } else if ("3".equals(commonCoupon.couponType)) {

            if (commonCoupon.isActiveAsBoolean()) {

                targetImageView.setImageResource(R.drawable.welcome);
                targetImageView.setVisibility(View.VISIBLE);
            } else {

                targetImageView.setVisibility(View.INVISIBLE);
            }
        } else if ("4".equals(commonCoupon.couponType)) {

            if (commonCoupon.isActiveAsBoolean()) {

                targetImageView.setImageResource(R.drawable.welcome);
                targetImageView.setVisibility(View.VISIBLE);
            } else {
                //画像は変更せず表示のみ行う
                targetImageView.setVisibility(View.VISIBLE);
            }
        } else if ("5".equals(commonCoupon.couponType)) {

            targetImageView.setImageResource(R.drawable.win);
            targetImageView.setVisibility(View.VISIBLE);
        } else if ("6".equals(commonCoupon.couponType)) {

            targetImageView.setImageResource(R.drawable.win_point);
            targetImageView.setVisibility(View.VISIBLE);
        } else {

            targetImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the no_image drawable first, then starts a barcode-type download task that receives
     * the same drawable as its default and the coupon to load.
     */
    public static void initCommonCouponBarcode(final Context context, final ImageView targetImageView, final CommonCoupon commonCoupon) {

        if (!TextUtils.isEmpty(commonCoupon.barcodeImageUrl)) {
            targetImageView.setVisibility(View.VISIBLE);
            Drawable defaultImage = context.getResources().getDrawable(R.drawable.no_image);
            targetImageView.setImageResource(R.drawable.no_image);
            CommonCouponImageDownloadTask imageDownloadTask = new CommonCouponImageDownloadTask(CommonCouponImageDownloadTask.IMAGE_TYPE_BARCODE, targetImageView, null, defaultImage);
            imageDownloadTask.execute(commonCoupon);
        } else {
            //バーコード画像URLが無い場合は隠す
            targetImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns every stored row in reverse DAO order, with no filtering; for example DAO rows [a,
     * b, c] give [c, b, a].
     */
    public static List<CommonCoupon> getActiveCouponsFromDB(Context context) {
        List<CommonCoupon> rtnCoupons = new ArrayList<CommonCoupon>();
        List<CommonCoupon> oneOfCouponsOfDB = new CommonCouponDao(context).selectDLCommonCouponAll();
        ListIterator<CommonCoupon> itr = oneOfCouponsOfDB.listIterator(oneOfCouponsOfDB.size());
        while (itr.hasPrevious()) {
            rtnCoupons.add(itr.previous());
        }
        return rtnCoupons;
    }

    /**
     * Same reverse walk as getActiveCouponsFromDB, but leaves out rows whose status is
     * STATUS_EXCHANGED.
     */
    private static List<CommonCoupon> getUnusedCouponsFromDB(Context context) {
        List<CommonCoupon> rtnCoupons = new ArrayList<CommonCoupon>();
        List<CommonCoupon> oneOfCouponsOfDB = new CommonCouponDao(context).selectDLCommonCouponAll();
        ListIterator<CommonCoupon> itr = oneOfCouponsOfDB.listIterator(oneOfCouponsOfDB.size());
        while (itr.hasPrevious()) {
            CommonCoupon coupon = itr.previous();
            if (coupon.status != CommonCoupon.STATUS_EXCHANGED) {
                rtnCoupons.add(coupon);
            }
        }
        return rtnCoupons;
    }

    /**
     * An exchangeType of 0 gives the show-only label and a maxSheet of 0 gives the unlimited
     * label; otherwise the text is maxSheet minus downloadCount, so 10 and 3 give "残り 7枚".
     */
    private static String getRestCouponNum(CommonCoupon commonCoupon) {

        String sRest;
        if (commonCoupon.exchangeType == 0) {
            //exchangeType が 0 の場合は「見せるクーポン」と表示
            sRest = "見せるクーポン";
        } else if (commonCoupon.maxSheet == 0) {

            sRest = "枚数無制限";
        } else {

            sRest = "残り " + (commonCoupon.maxSheet - commonCoupon.downloadCount) + "枚";
        }

        return sRest;
    }

    /**
     * Parses closeDate as a JST yyyyMMddHHmmss string and reformats it for display beneath the
     * label line.
     */
    private static String getCloseDateString(CommonCoupon sourceCoupon) {

        return "掲載期限\n" + MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(sourceCoupon.closeDate));
    }

    /**
     * Unlike the title binder, this check ignores the exchange time window: any exchanged or
     * sold-out coupon gets the secondary text color.
     */
    public static int getDialogContentsTextColor(CommonCoupon coupon) {

        if (coupon.isExchanged() || coupon.isSold()) {

            return CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB);
        } else {
            return CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT);
        }
    }

    /**
     * Groups coupons by type in the order 6, 5, 4, 3, 2, then all others, including "1" and null,
     * and keeps the input order within each group. Types [2, 6, 1, 6] come out as [6, 6, 2, 1]. A
     * null input returns null.
     */
    public static List<CommonCoupon> sortCouponList(List<CommonCoupon> list) {
        if (list == null) return null;
        List<CommonCoupon> rtnList = new ArrayList<CommonCoupon>();

        List<CommonCoupon> otherList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> typeThreeList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> typeFourList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> typeFiveList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> typeSixList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> typeTwoList = new ArrayList<CommonCoupon>();

        for (CommonCoupon coupon : list) {
            if ("6".equals(coupon.couponType)) {
                typeSixList.add(coupon);
            } else if ("5".equals(coupon.couponType)) {
                typeFiveList.add(coupon);
            } else if ("4".equals(coupon.couponType)) {
                typeFourList.add(coupon);
            } else if ("3".equals(coupon.couponType)) {
                typeThreeList.add(coupon);
            } else if ("2".equals(coupon.couponType)) {
                typeTwoList.add(coupon);
            } else {
                otherList.add(coupon);
            }
        }

        rtnList.addAll(typeSixList);
        rtnList.addAll(typeFiveList);
        rtnList.addAll(typeFourList);
        rtnList.addAll(typeThreeList);
        rtnList.addAll(typeTwoList);
        rtnList.addAll(otherList);

        return rtnList;
    }

    /**
     * False when the coupon list module settings are absent; otherwise the
     * append_list_download_common_coupon flag decides whether the downloads category is appended.
     */
    public static boolean isAppendDownloadList() {
        boolean isAppendDownloadList;
        ModuleSettingData commonCouponList = ModuleSettingManager.getInstance().getCommonCouponList();
        if (commonCouponList == null) {
            isAppendDownloadList = false;
        } else {
            isAppendDownloadList = commonCouponList.getBoolean("append_list_download_common_coupon");
        }
        return isAppendDownloadList;
    }

}
