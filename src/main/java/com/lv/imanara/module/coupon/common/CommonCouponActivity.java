/*
 * Shows common coupons grouped by category in tabs. Each resume runs refresh: it fetches the
 * current time and asks the shared coupon repository to refresh. showCategories then rebuilds the
 * tabs, keeps or picks the selected position, redraws the list and opens any coupon requested by
 * the launch extras, once. Tapping a row counts a view, fetches the time again and opens a detail
 * dialog whose callback redraws the list. The last fetched time, mNow, is shared with the list
 * cells, and mUpdatingTabs keeps tab rebuilds from triggering the selection listener.
 */
package com.lv.imanara.module.coupon.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiCommonCouponViewIncResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.module.data.ModuleSettingData;

import java.util.ArrayList;
import java.util.List;

import jp.co.lorvilia.R;
import jp.co.lorvilia.coupon.TrueTimeManager;

import org.joda.time.DateTime;

import rx.Observer;

/**
 * 全店共通クーポン一覧画面。カテゴリごとにクーポンを一覧表示し、タップで詳細ダイアログを開く。
 * プッシュ・URLスキームから common_coupon_id（と coupon_type）付きで開かれた場合は、そのクーポンの詳細を直接開く。
 */
public class CommonCouponActivity extends MAActivity {

    private static final String SCREEN_NAME = "全店共通クーポン一覧";

    /** 直接開くクーポンのID（Logic.gcmCommandTranslate が渡す） */
    private static final String EXTRA_COMMON_COUPON_ID = "common_coupon_id";
    /** 直接開くクーポンの種別 */
    private static final String EXTRA_COUPON_TYPE = "coupon_type";

    private TabLayout mTabLayout;
    private final CouponListAdapter mAdapter = new CouponListAdapter();
    /**
     * Categories from the repository in tab order; an index here matches the tab position and
     * mSelectedPosition.
     */
    private List<CommonCouponCategory> mCategoryList = new ArrayList<>();
    /** 選択中のカテゴリの位置（未選択は -1） */
    private int mSelectedPosition = -1;
    /** タブの作り直し中は選択イベントを無視する */
    private boolean mUpdatingTabs = false;
    /** 最後に取得した現在時刻（取得できなかった場合は null） */
    private DateTime mNow;
    /**
     * Cleared on the first attempt to open it, so later resumes don't reopen the dialog; the type
     * is kept and only narrows the match.
     */
    private String mOpenCouponId;
    private String mOpenCouponType;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_coupon);
        setToolbarTitleTextColor();

        final Toolbar toolbar = findViewById(R.id.tool_bar);
        final ModuleSettingData setting = ModuleSettingManager.getInstance().getCommonCouponList();
        // Without a common coupon module setting, the toolbar keeps its default title.
        if (setting != null) {
            toolbar.setTitle(setting.getString("title"));
        }
        setSupportActionBar(toolbar);
        enableToolbarUpButton(true);

        mOpenCouponId = getIntent().getStringExtra(EXTRA_COMMON_COUPON_ID);
        mOpenCouponType = getIntent().getStringExtra(EXTRA_COUPON_TYPE);

        mTabLayout = findViewById(R.id.common_coupon_category_tab);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignored during a rebuild because the select() call in showCategories fires this
                // listener; showCategories sets the position itself and redraws once at the end.
                if (mUpdatingTabs) {
                    return;
                }
                mSelectedPosition = tab.getPosition();
                showCoupons();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        final ListView listView = findViewById(R.id.common_coupon_list);
        listView.setEmptyView(findViewById(R.id.common_coupon_empty));
        listView.setAdapter(mAdapter);
        // Reads the adapter's current list, so a tap maps to the coupon shown in that row.
        listView.setOnItemClickListener((parent, view, position, id) -> openDetail(mAdapter.getItem(position)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the coupons are fetched again each time the screen comes back.
        refresh();
    }

    /**
     * 現在時刻を取得してからクーポン一覧を取り直し、カテゴリと一覧を表示し直す
     */
    private void refresh() {
        TrueTimeManager.getInstance().fetchTrueTime(this, new TrueTimeManager.TrueTimeListener() {
            @Override
            public void onSuccess(DateTime now) {
                mNow = now;
                // The flag from the repository callback is ignored, and the categories are shown
                // whatever the refresh result.
                CommonCouponRepository.getInstance().executeRefresh(CommonCouponActivity.this, flag -> showCategories(), now);
            }

            @Override
            public void onFailure() {
                // 時刻が取れない場合は取得済み・DBのクーポンだけを表示する
                mNow = null;
                MaBaasApiUtil.checkApiFailure(null, CommonCouponActivity.this, null);
                showCategories();
            }
        });
    }

    /**
     * カテゴリのタブを作り直し、選択中のカテゴリの一覧を表示する
     */
    private void showCategories() {
        // The callbacks can arrive after the user has left, so nothing is drawn on a finishing
        // screen.
        if (isFinishing()) {
            return;
        }
        mCategoryList = CommonCouponRepository.getInstance().getCategoryList(this);
        mUpdatingTabs = true;
        mTabLayout.removeAllTabs();
        for (CommonCouponCategory category : mCategoryList) {
            // Passing false keeps addTab from selecting the first tab; the selection is set below.
            mTabLayout.addTab(mTabLayout.newTab().setText(category.getName()), false);
        }
        if (mSelectedPosition < 0) {
            // 最初はダウンロード一覧以外の先頭のカテゴリを選ぶ
            mSelectedPosition = 0;
            // If every category is the download list, or there are none, the position stays 0.
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (!CommonCouponRepository.DOWNLOAD_CATEGORY_ID.equals(mCategoryList.get(i).getId())) {
                    mSelectedPosition = i;
                    break;
                }
            }
        }
        // Clamps a kept position to the current tab count: with 3 categories, 4 becomes 2; with
        // none, min gives -1 and max lifts it to 0, getTabAt(0) returns null and showCoupons takes
        // its empty branch.
        mSelectedPosition = Math.max(0, Math.min(mSelectedPosition, mCategoryList.size() - 1));
        final TabLayout.Tab tab = mTabLayout.getTabAt(mSelectedPosition);
        if (tab != null) {
            tab.select();
        }
        mUpdatingTabs = false;
        // Called directly because the listener ignored the select above.
        showCoupons();
        // Runs after every redraw but acts only while a requested ID is still pending.
        openRequestedCoupon();
    }

    /**
     * 選択中のカテゴリのクーポンを表示する。ダウンロード一覧のカテゴリはダウンロード済み・利用済みのクーポン
     */
    private void showCoupons() {
        // Guards the get below, since position 0 doesn't exist in an empty list.
        if (mCategoryList.isEmpty()) {
            mAdapter.setList(new ArrayList<>());
            return;
        }
        final CommonCouponCategory category = mCategoryList.get(mSelectedPosition);
        final CommonCouponRepository repository = CommonCouponRepository.getInstance();
        // The download tab filters the merged list down to coupons that are downloaded or
        // exchanged; every other tab asks the repository for that category's coupons.
        if (CommonCouponRepository.DOWNLOAD_CATEGORY_ID.equals(category.getId())) {
            final List<CommonCoupon> downloaded = new ArrayList<>();
            for (CommonCoupon coupon : repository.getCommonCouponListMergeDLCoupon(this)) {
                if (coupon.isDownloaded() || coupon.isExchanged()) {
                    downloaded.add(coupon);
                }
            }
            mAdapter.setList(downloaded);
        } else {
            mAdapter.setList(repository.getListByCategory(this, category));
        }
    }

    /**
     * 起動パラメータで指定されたクーポンの詳細を一度だけ開く
     */
    private void openRequestedCoupon() {
        if (TextUtils.isEmpty(mOpenCouponId)) {
            return;
        }
        // Copied and cleared before the search, so a failed lookup isn't tried again on later
        // refreshes.
        final String couponId = mOpenCouponId;
        mOpenCouponId = null;
        for (CommonCoupon coupon : CommonCouponRepository.getInstance().getCommonCouponListMergeDLCoupon(this)) {
            // An empty requested type matches any type; otherwise both the ID and the type must
            // match, and the first such coupon is opened.
            if (couponId.equals(coupon.commonCouponId)
                    && (TextUtils.isEmpty(mOpenCouponType) || mOpenCouponType.equals(coupon.couponType))) {
                openDetail(coupon);
                return;
            }
        }
        LogUtil.d("CommonCouponActivity coupon not found: " + couponId);
    }

    /**
     * 現在時刻を取得して詳細ダイアログを開く。状態が変わったら一覧を表示し直す
     */
    private void openDetail(final CommonCoupon coupon) {
        // Counted before the time fetch, so the view is counted even if the dialog never shows.
        countUpView(coupon);
        TrueTimeManager.getInstance().fetchTrueTime(this, new TrueTimeManager.TrueTimeListener() {
            @Override
            public void onSuccess(DateTime now) {
                mNow = now;
                showDetailDialog(coupon, now);
            }

            @Override
            public void onFailure() {
                // On failure the dialog gets a null time, while mNow keeps its earlier value for
                // the cells.
                showDetailDialog(coupon, null);
            }
        });
    }

    private void showDetailDialog(CommonCoupon coupon, DateTime now) {
        if (isFinishing()) {
            return;
        }
        // ダイアログは自身で表示する
        new CommonCouponDetailDialog(this, coupon, now, this::showCoupons);
    }

    /**
     * クーポン詳細の閲覧数をカウントアップする（結果は使わない）
     */
    private void countUpView(CommonCoupon coupon) {
        // Sent as 0 when couponType isn't an integer string: "2" sends 2, while null or "A" send
        // 0.
        int couponType = 0;
        try {
            couponType = Integer.parseInt(coupon.couponType);
        } catch (NumberFormatException e) {
            LogUtil.d("CommonCouponActivity couponType: " + coupon.couponType);
        }
        // The callback only logs errors; the screen neither waits for nor uses the response.
        MaBaasApiUtil.execCommonCouponViewInc(getWindowId(), getUserAgent(), coupon.commonCouponId, couponType, null,
                new Observer<MaBaasApiCommonCouponViewIncResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("CommonCouponActivity view inc onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(MaBaasApiCommonCouponViewIncResult result) {
                    }
                }, e -> e);
    }

    /**
     * クーポンのセル。部品の表示は CommonCouponUtils に任せる
     */
    private class CouponListAdapter extends BaseAdapter {

        /**
         * setList replaces this list as a whole instead of editing it, then asks the list view to
         * redraw.
         */
        private List<CommonCoupon> mList = new ArrayList<>();

        void setList(List<CommonCoupon> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CommonCoupon getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when the ListView recycles a row, so every field below is set
            // on every bind.
            final View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_common_coupon, parent, false);
            final CommonCoupon coupon = getItem(position);

            final ImageView imageView = view.findViewById(R.id.cell_common_coupon_image);
            final FrameLayout coverFrame = view.findViewById(R.id.cell_common_coupon_cover_frame);
            final ProgressBar progressBar = view.findViewById(R.id.cell_common_coupon_progress);
            // The progress bar is set visible on each bind, before the image is set up for this
            // coupon.
            progressBar.setVisibility(View.VISIBLE);
            CommonCouponUtils.initCommonCouponImage(view.getContext(), imageView, coverFrame, progressBar, coupon);
            // Cells read mNow when they are drawn, so after a failed time fetch in refresh they
            // are drawn with null.
            CommonCouponUtils.updateCommonCouponImage(view.getContext(), coverFrame, coupon, mNow);
            CommonCouponUtils.initCommonCouponIndividualIcon(view.findViewById(R.id.cell_common_coupon_icon), coupon);
            CommonCouponUtils.initCommonCouponTitle(CommonCouponUtils.VIEW_TYPE_CELL, view.findViewById(R.id.cell_common_coupon_title), coupon, mNow);
            CommonCouponUtils.initCommonCouponDownloadCount(view.findViewById(R.id.cell_common_coupon_download_count), coupon, mNow);
            CommonCouponUtils.initCommonCouponCloseDate(view.findViewById(R.id.cell_common_coupon_close_date), coupon);
            return view;
        }
    }
}
