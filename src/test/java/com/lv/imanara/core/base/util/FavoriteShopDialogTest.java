package com.lv.imanara.core.base.util;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.shopapp.AppDriver;
import com.google.gson.JsonArray;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.lorvilia.R;

@RunWith(RobolectricTestRunner.class)
public class FavoriteShopDialogTest {

    private static String shop(String id) {
        return "{\"PARAM_KEY_SHOP_ID\":\"" + id + "\"}";
    }

    /** The user taps a favourite button on a page, confirms, and sees the expected dialog. */
    private static void confirm(Activity page, String command, String shopId, String expected) {
        AppDriver.pageCommand(page, command, shop(shopId));
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        assertTrue(expected, AppDriver.runUntil(() -> expected.equals(AppDriver.latestDialogText()), 10_000));
    }

    @Test
    public void addAndDeleteRegisterWithMemberApiAndShowItsFailures() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        AppDriver.pageCommand(top, "transShopList", "{}");
        Activity list = AppDriver.launch(AppDriver.nextStarted(10_000));
        AppDriver.pageCommand(list, "transShopDetail", shop("1002"));
        Activity detail = AppDriver.launch(AppDriver.nextStarted(10_000));
        String shinjuku = AppDriver.pageData(detail, "shop").getAsJsonObject().get("shopId").getAsString();

        // Add (the id the detail page was handed): member API, local and platform lists, benefits, then the done dialog
        confirm(detail, "addFavorite", shinjuku, "お気に入り店舗に登録しました。");
        assertTrue(User.getInstance().isFavoriteIn(detail, "1002"));
        AppDriver.pageCommand(detail, "addFavorite", shop(shinjuku));
        assertEquals("既にお気に入り店舗に登録されています。", AppDriver.latestDialogText());
        // The member API answers 500 for a shop it does not handle: its message
        confirm(detail, "addFavorite", "1005", "店舗が見つかりません");
        assertFalse(User.getInstance().isFavoriteIn(detail, "1005"));

        // Delete of a shop the member API does not hold: 500 and its message, the local list kept
        confirm(detail, "delFavorite", "1001", "お気に入りに登録されていない店舗です");

        // The member API cannot be reached: the add and delete error dialogs
        System.setProperty("standin.memberFault", "down");
        try {
            confirm(detail, "addFavorite", "1001", detail.getString(R.string.lorvilia_favorite_shop_add_error));
            assertFalse(User.getInstance().isFavoriteIn(detail, "1001"));
            confirm(detail, "delFavorite", shinjuku, detail.getString(R.string.lorvilia_favorite_shop_delete_error));
            assertTrue(User.getInstance().isFavoriteIn(detail, "1002"));
        } finally {
            System.clearProperty("standin.memberFault");
        }

        // The favourite list: the favourites named from the platform; detail and delete act on the one tapped
        AppDriver.pageCommand(top, "transFavorite", "{}");
        Activity favorites = AppDriver.launch(AppDriver.nextStarted(1_000));
        JsonArray shops = AppDriver.pageData(favorites, "shops").getAsJsonArray();
        assertEquals(1, shops.size());
        assertEquals("ロルヴィリア 新宿店", shops.get(0).getAsJsonObject().get("companyName").getAsString());
        String tapped = shops.get(0).getAsJsonObject().get("shopId").getAsString();
        AppDriver.pageCommand(favorites, "transShopDetail", shop(tapped));
        assertEquals("1002", AppDriver.nextStarted(10_000).getStringExtra("PARAM_KEY_SHOP_ID"));

        // Delete: the member API accepts it (it held the store since the add), OK closes the screen
        confirm(favorites, "delFavorite", tapped, "お気に入り店舗から削除しました。");
        assertFalse(User.getInstance().isFavoriteIn(favorites, "1002"));
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        assertTrue(favorites.isFinishing());
    }
}
