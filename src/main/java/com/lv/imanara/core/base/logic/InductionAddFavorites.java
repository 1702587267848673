/*
 * Offers the user a dialog of nearby shops to add as a favourite, and otherwise falls through to
 * the activity's floating dialog. searchShops checks a gate and two module settings, then fetches
 * up to four shops near the given location; its callback builds the dialog from the result. A row
 * tap comes back through onSelected, which first runs a token check, then registers the shop
 * remotely. On success it adds the shop locally, sends the favourite list, refetches benefits and
 * shows a confirmation. mShopList links the dialog to onSelected, and mAlertDialog is dismissed by
 * every registration outcome. cancel stops a search that is still running.
 */
package com.lv.imanara.core.base.logic;

import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.dortalor.databinding.RecyclerInductionAddFavoriteBinding;

import java.util.ArrayList;
import java.util.List;

import jp.co.lorvilia.R;
import jp.co.lorvilia.common.LorviLiaUtil;

public class InductionAddFavorites implements InductionAddFavoritesRecyclerAdapter.ShopSelectCallback {
    /**
     * Passed to fetch as the result limit, so the dialog lists at most four shops.
     */
    private static final int DISPLAY_SHOP_LIST_LIMIT = 4;
    private static final String SHOW_FAVORITE_INDUCTION = "show_favorite_induction";
    private final MAActivity mMAActivity;
    private ShopSearchExecutor mInductionAddFavoritesShopSearchExecutor;
    private AlertDialog mAlertDialog;
    /**
     * Assigned only when the dialog is given at least one shop; onSelected indexes it by row
     * position, and the button label reads it.
     */
    private List<Shop> mShopList = null;

    public InductionAddFavorites(MAActivity context) {
        mMAActivity = context;
    }

    public void searchShops(Location location) {
        // When the gate is closed, the floating dialog is shown instead, so the user still gets
        // the next prompt.
        if (!shouldShowInductionAddFavoritesDialog()) {
            mMAActivity.showFloatingDialog();
            return;
        }
        ModuleSettingData favoriteSetting = ModuleSettingManager.getInstance().getModuleSetting("favorite");
        ModuleSettingData shopCouponSearchSetting = ModuleSettingManager.getInstance().getShopCouponSearchSetting();

        // If either module is off, this returns without showing any dialog, not even the floating
        // one.
        if (
                favoriteSetting == null || !favoriteSetting.getUse() ||
                 shopCouponSearchSetting == null || !shopCouponSearchSetting.getUse()
        ) {
            return;
        }

        final String lat = String.valueOf(location.getLatitude());
        final String lon = String.valueOf(location.getLongitude());

        double spanLongTitude = ModuleSettingManager.getInstance().getShopCouponSearchSetting().getDouble("shop_search_map_default_span_longtitude");

        mInductionAddFavoritesShopSearchExecutor = new ShopSearchExecutor(mMAActivity);
        // The span in kilometres becomes the search radius in metres. The returned time is ignored;
        // a null result still opens the dialog, which then offers only the map button.
        mInductionAddFavoritesShopSearchExecutor.fetch(
                new LVLocation(lat, lon),
                (int) (spanLongTitude * 1000),
                ShopSearchConditionUtil.getCurrentShopSearchCondition(),
                DISPLAY_SHOP_LIST_LIMIT,
                0,
                null,
                null,
                System.currentTimeMillis(),
                (result, time) -> showInductionAddFavoritesDialog(result)
        );

    }

    /**
     * お気に入り登録のために周辺店舗一覧を表示するダイアログを表示
     */

    public void showInductionAddFavoritesDialog(List<Shop> shopList) {
        if (!shouldShowInductionAddFavoritesDialog()) {
            mMAActivity.showFloatingDialog();
            return;
        }

        RecyclerInductionAddFavoriteBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mMAActivity), R.layout.recycler_induction_add_favorite, null, false);
        binding.dialogMessage.setText(mMAActivity.getStr("label_favorite_induction_message"));

        // A null result leaves the recycler without an adapter, so the dialog holds only the
        // message and the map button.
        if (shopList != null) {
            List<Shop> temp = new ArrayList<>();
            for (Shop shop : shopList) {
                // Distances are measured from the user's stored current location, not from the
                // location passed to searchShops, so the two can differ.
                shop.calculateDistance(
                        User.getInstance().getCurrentLocation().getLatToDouble(),
                        User.getInstance().getCurrentLocation().getLonToDouble()
                );
                temp.add(shop);
            }
            if (temp.size() > 0) {
                binding.inductionAddFavoriteRecycler.setLayoutManager(new LinearLayoutManager(mMAActivity));
                binding.inductionAddFavoriteRecycler.setAdapter(new InductionAddFavoritesRecyclerAdapter(temp, this));
                // The adapter gets temp while onSelected reads shopList; both hold the same shops
                // in the same order, so row positions match.
                mShopList = shopList;
            }
        }

        // With shops listed, the button reads as picking another shop from the map, and otherwise
        // as picking one from the map. Not cancelable, so it closes only through the button or a
        // shop selection.
        mAlertDialog = new AlertDialog.Builder(mMAActivity)
                .setTitle(mMAActivity.getStr("dlg_favorite_induction_title"))
                .setPositiveButton(mMAActivity.getStr(mShopList != null && mShopList.size() > 0 ? "label_favorite_induction_select_other_from_map" : "label_favorite_induction_select_from_map"), (dialog, which) -> new Logic(mMAActivity).transMap(new MALogicCallback() {
                    @Override
                    public void successCallback() {
                        mMAActivity.showFloatingDialog();
                    }
                }))
                .setView(binding.getRoot())
                .setCancelable(false)
                .create();
        mAlertDialog.show();
        // Stored after show(), so the prompt is marked as shown even when the list is empty.
        setShowInductionAddFavoritesDialog(false);
    }

    /**
     * お気に入り登録のダイアログを表示するかのフラグを取得します。
     *
     * @return 表示する場合はtrue, そうでない場合はfalse
     */

    public boolean shouldShowInductionAddFavoritesDialog() {
        // The "opening" setting is dereferenced without a null check. With its flag off, the
        // result is false whatever the user state or preference.
        if (ModuleSettingManager.getInstance().getModuleSetting("opening").getBoolean(SHOW_FAVORITE_INDUCTION)) {
            return !User.getInstance().isRegisteringFavorites(mMAActivity) &&
                    PreferencesManager.isShowInductionAddFavoritesDialog();
        } else {
            return false;
        }
    }

    /**
     * お気に入り登録のダイアログを表示するかのフラグをセットします。
     *
     * @param isShow お気に入り登録のダイアログを表示するのであればtrue, そうでないならfalse
     */
    private void setShowInductionAddFavoritesDialog(boolean isShow) {
        PreferencesManager.setShowFavoriteDialog(isShow);
    }

    /**
     * Does nothing if searchShops returned before creating the executor.
     */
    public void cancel() {
        if (mInductionAddFavoritesShopSearchExecutor != null) {
            mInductionAddFavoritesShopSearchExecutor.stop();
        }
    }


    @Override
    public void onSelected(int position) {
        // position comes from the adapter's row at tap time and indexes mShopList, which is set
        // whenever rows exist.
        final String shopId = mShopList.get(position).getShopId();

        LogUtil.e("追加する店舗ID:" + shopId);

        // An already-registered shop returns here, and the dialog stays open.
        if(User.getInstance().isFavoriteIn(mMAActivity.getApplicationContext(), shopId)) {
            return;
        }

        LorviLiaUtil.UpdateCallback callback =  new LorviLiaUtil.UpdateCallback() {
            @Override
            public void onSuccess() {

                // Checked again because registration completes later and the shop may have been
                // added in the meantime.
                if(User.getInstance().isFavoriteIn(mMAActivity.getApplicationContext(), shopId)) {
                    return;
                }

                // Added locally first, so the full list sent next includes it. The handler returns
                // true to mark the message handled.
                User.getInstance().addFavorite(mMAActivity.getApplicationContext(), shopId);
                User.getInstance().sendCurrentFavoriteShops(mMAActivity.getWindowId(), mMAActivity.getApplicationContext(), new Handler(msg -> {

                    BenefitRepositoryImpl.getInstance(mMAActivity).fetchAll((result) -> {
                        // Cleared once the benefits fetch reports back, before the confirmation is
                        // shown.
                        PreferencesManager.setLastAppBenefitsUpdateDate(null);
                        DialogUtil.showOKDialog(
                                mMAActivity,
                                mMAActivity.getStr("dlg_favorite_reg_ok"),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    mMAActivity.showFloatingDialog();
                                });

                    }, mMAActivity);
                    return true;
                }), CoreUtil.getUserAgent(mMAActivity));

                // The dialog is dismissed right after the send starts, without waiting for the
                // handler.
                if(mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                DialogUtil.showAlertDialog(mMAActivity, errorMessage);
                if(mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }

            @Override
            public void onError() {
                DialogUtil.showAlertDialog(mMAActivity, mMAActivity.getString(R.string.lorvilia_favorite_shop_add_error));
                if(mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        };

        LogUtil.e("Royal:追加する店舗のTscCd:" + mShopList.get(position).getTscCd());

        // Registration runs only inside the token check's callback and uses the shop's TscCd, not
        // its shop ID.
        LorviLiaUtil.startTokenCheck(
            mMAActivity,
            () ->  LorviLiaUtil.registerFavoriteShopForRoyal(
                    mMAActivity,
                    mShopList.get(position).getTscCd(),
                    false,
                    callback)
        );
    }

}
