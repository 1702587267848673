/*
 * Downloads one coupon image off the main thread and shows it in an ImageView. doInBackground
 * picks the barcode or coupon URL by image type, keeps it in mUrl, and decodes the HTTP response
 * into a Bitmap, returning null on empty input or any failure. onPostExecute then runs on the UI
 * thread, hides the progress bar, compares the view's tag with mUrl, and sets either the bitmap or
 * the default drawable.
 */
package com.lv.imanara.module.coupon.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * クーポンの画像を取得して ImageView に表示するタスク。
 * 画像種別 IMAGE_TYPE_BARCODE はバーコード画像（barcodeImageUrl）、それ以外はクーポン画像（commonCouponImageUrl）。
 * 取得できなかった場合はデフォルト画像を表示する。
 */
public class CommonCouponImageDownloadTask extends AsyncTask<CommonCoupon, Void, Bitmap> {

    public static final int IMAGE_TYPE_BARCODE = 1;

    /**
     * Connect and read timeouts in milliseconds: 10 * 1000 = 10 seconds each.
     */
    private static final int TIME_OUT = 10 * 1000;

    private final int mImageType;
    private final ImageView mImageView;
    private final ProgressBar mProgressBar;
    private final Drawable mDefaultImage;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards; stays
     * null when no coupon or no URL was given.
     */
    private String mUrl;

    public CommonCouponImageDownloadTask(int imageType, ImageView imageView, ProgressBar progressBar, Drawable defaultImage) {
        mImageType = imageType;
        mImageView = imageView;
        mProgressBar = progressBar;
        mDefaultImage = defaultImage;
    }

    @Override
    protected Bitmap doInBackground(CommonCoupon... coupons) {
        if (coupons.length == 0 || coupons[0] == null) {
            return null;
        }
        mUrl = mImageType == IMAGE_TYPE_BARCODE ? coupons[0].barcodeImageUrl : coupons[0].commonCouponImageUrl;
        if (TextUtils.isEmpty(mUrl)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            // try-with-resources closes the stream before the finally block disconnects;
            // decodeStream yields null for undecodable data, which leads to the default image.
            try (InputStream inputStream = connection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            LogUtil.e("CommonCouponImageDownloadTask: " + e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // 再利用された ImageView（別の URL がタグに付いている）には表示しない
        Object tag = mImageView.getTag();
        // A null tag means the view is always updated; when mUrl is null, a tagged view is left
        // unchanged because no tag equals null.
        if (tag != null && !tag.equals(mUrl)) {
            return;
        }
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        } else if (mDefaultImage != null) {
            mImageView.setImageDrawable(mDefaultImage);
        }
    }
}
