package com.lv.imanara.core.base.logic;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shopapp.AppDriver;
import com.google.gson.JsonArray;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.coupon.shop.CouponMainActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.co.lorvilia.R;

@RunWith(RobolectricTestRunner.class)
public class InductionAddFavoritesTest {

    /** The device knows where the user is: 原宿店 about 40 m away, 渋谷店 1.3 km, the others beyond 2 km. */
    @Before
    public void locate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.locate(35.6699, 139.7024);
    }

    /** Waits for the induction dialog and returns its rows. */
    private static RecyclerView inductionRows() {
        RecyclerView[] rows = new RecyclerView[1];
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null && (rows[0] = ShadowDialog.getLatestDialog()
                .findViewById(R.id.induction_add_favorite_recycler)) != null && rows[0].getChildCount() > 0, 10_000));
        return rows[0];
    }

    /** The start's floating ad, shown once the induction is done with. */
    private static boolean floatingAdShown() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        return ShadowDialog.getLatestDialog().isShowing() && "春の会員感謝祭 開催中".equals(title.getText().toString());
    }

    /** A row as shown: shop name, distance, the distance icon. */
    private static String texts(View row) {
        ViewGroup group = (ViewGroup) row;
        return ((TextView) group.getChildAt(0)).getText() + " " + ((TextView) group.getChildAt(2)).getText()
                + (group.getChildAt(1).getVisibility() == View.VISIBLE ? " (icon)" : "");
    }

    @Test
    public void topListsNearbyShopsOnceAndATapRegistersOne() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        RecyclerView rows = inductionRows();
        assertEquals(2, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).matches("ロルヴィリア 原宿店.* \\d+m \\(icon\\)"));
        assertTrue(texts(rows.getChildAt(1)).matches("ロルヴィリア 渋谷店 1\\.\\dkm \\(icon\\)"));
        assertFalse(PreferencesManager.isShowInductionAddFavoritesDialog());
        // The nearest of them is the nearest shop: its detail
        AppDriver.pageCommand(top, "transNearestShopInfo", "{}");
        assertEquals(ShopDetailHtmlActivity.class.getName(), AppDriver.nextStarted(1_000).getComponent().getClassName());
        assertEquals("1005", User.getInstance().getSelectedShopEntity(top).getShopId());

        // The next start in 大阪, over 2 km from every shop: an induction with no rows, and 横浜店 is the nearest shop
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppDriver.locate(34.7025, 135.4959);
        TopActivity far = AppDriver.startAs("member", TopActivity.class);
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getShownDialogs().size() > dialogs
                && "1004".equals(User.getInstance().getNearestShopEntity(far).getShopId()), 10_000));
        assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.induction_add_favorite_recycler)).getChildCount());

        // A tap on 渋谷店: member API, local and platform lists, benefits, then the done dialog; OK shows the floating ad
        rows.getChildAt(1).performClick();
        assertTrue(AppDriver.runUntil(() -> "お気に入り店舗に登録しました。".equals(AppDriver.latestDialogText()), 10_000));
        assertTrue(User.getInstance().isFavoriteIn(top, "1001"));
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        assertTrue(floatingAdShown());

        // The next top: a favourite exists, no induction
        PreferencesManager.setShowFavoriteDialog(true);
        Dialog ad = ShadowDialog.getLatestDialog();
        AppDriver.launch(new Intent(top, TopActivity.class));
        AppDriver.runUntil(() -> false, 1_000);
        assertEquals(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapShowsMemberApiFailureOrErrorAndMapButtonOpensTheMap() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        // 原宿店 is not handled by the member API: 500 and its message
        inductionRows().getChildAt(0).performClick();
        assertTrue(AppDriver.runUntil(() -> "店舗が見つかりません".equals(AppDriver.latestDialogText()), 10_000));
        assertFalse(User.getInstance().isFavoriteIn(top, "1005"));

        // The next top, with the member API down: the error dialog
        PreferencesManager.setShowFavoriteDialog(true);
        AppDriver.launch(new Intent(top, TopActivity.class));
        System.setProperty("standin.memberFault", "down");
        try {
            inductionRows().getChildAt(1).performClick();
            assertTrue(AppDriver.runUntil(() -> top.getString(R.string.lorvilia_favorite_shop_add_error)
                    .equals(AppDriver.latestDialogText()), 10_000));
            assertFalse(User.getInstance().isFavoriteIn(top, "1001"));
        } finally {
            System.clearProperty("standin.memberFault");
        }

        // Once more, with a bundle's search span of 1.5 km: both shops are in it; the map button opens the coupon map
        File setting = new File(top.getFilesDir(), "common_resource/module_setting.json");
        setting.getParentFile().mkdirs();
        Files.write(setting.toPath(), LocalStorage.readCommonResource(top, "module_setting.json")
                .replace("longtitude\": 2.0", "longtitude\": 1.5").getBytes(StandardCharsets.UTF_8));
        ModuleSettingManager.init(top);
        PreferencesManager.setShowFavoriteDialog(true);
        AppDriver.launch(new Intent(top, TopActivity.class));
        assertEquals(2, inductionRows().getChildCount());
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        Intent mapIntent = AppDriver.nextStarted(5_000);
        assertEquals(CouponMainActivity.class.getName(), mapIntent.getComponent().getClassName());
        assertTrue(floatingAdShown());

        // The coupon map is handed the shops around the position, nearest first; induction add acts on the one tapped
        Activity map = AppDriver.launch(mapIntent);
        JsonArray shops = AppDriver.pageData(map, "shops").getAsJsonArray();
        assertEquals("ロルヴィリア 渋谷店", shops.get(1).getAsJsonObject().get("companyName").getAsString());
        assertEquals(2, shops.size());
        AppDriver.pageCommand(map, "addFavoriteInduction", "{\"PARAM_KEY_SHOP_ID\":\"" + shops.get(0).getAsJsonObject().get("shopId").getAsString() + "\"}");
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        assertTrue(AppDriver.runUntil(() -> "お気に入り店舗に登録しました。".equals(AppDriver.latestDialogText()), 10_000));
        assertTrue(User.getInstance().isFavoriteIn(map, "1005"));
    }
}
