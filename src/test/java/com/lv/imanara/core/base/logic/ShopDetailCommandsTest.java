/*
 * Checks the member's shop detail flow: the data the shop list page is given, how transShopDetail
 * handles an empty, an unknown and a known id, and the detail page's call, map and share commands.
 * A known id both opens ShopDetailHtmlActivity and stores the shop as the user's selected shop.
 * The later commands take no argument, so they depend on that stored selection.
 */
package com.lv.imanara.core.base.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailCommandsTest {

    @Test
    public void shopDetailByIdThenCallMapAndShare() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        AppDriver.pageCommand(top, "transShopList", "{}");
        Activity list = AppDriver.launch(AppDriver.nextStarted(10_000));
        // The page is handed the platform's shops; a tap sends the id it was handed
        JsonArray shops = AppDriver.pageData(list, "shops").getAsJsonArray();
        assertEquals(5, shops.size());
        // Index 1 is the second shop the page was handed; checking its name pins down which entry
        // it is before its id is used below.
        JsonObject shinjuku = shops.get(1).getAsJsonObject();
        assertEquals("ロルヴィリア 新宿店", shinjuku.get("companyName").getAsString());

        // No id: nothing; an id the platform does not know: its message, no screen
        AppDriver.pageCommand(list, "transShopDetail", "{\"PARAM_KEY_SHOP_ID\":\"\"}");
        AppDriver.pageCommand(list, "transShopDetail", "{\"PARAM_KEY_SHOP_ID\":\"9999\"}");
        assertTrue(AppDriver.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("9999"), 10_000));
        // A null here means no screen was started within half a second of the toast for 9999
        // appearing.
        assertNull(AppDriver.nextStarted(500));

        // By id: the shop fetched and selected, its detail screen opened with the id
        AppDriver.pageCommand(list, "transShopDetail", "{\"PARAM_KEY_SHOP_ID\":\"" + shinjuku.get("shopId").getAsString() + "\"}");
        Intent intent = AppDriver.nextStarted(10_000);
        assertEquals(ShopDetailHtmlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("PARAM_KEY_SHOP_ID"));
        // The selection is read back through User, which shows it was stored and is not only an
        // intent extra.
        assertEquals("ロルヴィリア 新宿店", User.getInstance().getSelectedShopEntity(top).getCompanyName());
        Activity detail = AppDriver.launch(intent);
        JsonObject shop = AppDriver.pageData(detail, "shop").getAsJsonObject();
        assertEquals("1002 東京都新宿区新宿3-1-1 2点以上で10%OFF", shop.get("shopId").getAsString() + " "
                + shop.get("address").getAsString() + " " + shop.get("discountWord").getAsString());

        AppDriver.pageCommand(detail, "callTelephonetoSelectedShop", "{}");
        // Only a dial intent is started, with a tel: URI built from the selected shop's number.
        Intent dial = AppDriver.nextStarted(1_000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03-0000-0002", dial.getDataString());

        AppDriver.pageCommand(detail, "transShopMap", "{}");
        Intent map = AppDriver.nextStarted(1_000);
        assertEquals(ShopMapActivity.class.getName(), map.getComponent().getClassName());
        // The map is told to show the selected shop, and the launched map page must be handed that
        // one shop and nothing else.
        assertEquals("SHOW_MAP_TARGET_SELECTED_SHOP", map.getStringExtra("PARAM_KEY_SHOW_MAP_TARGET"));
        JsonArray onMap = AppDriver.pageData(AppDriver.launch(map), "shops").getAsJsonArray();
        assertEquals("1002", onMap.get(0).getAsJsonObject().get("shopId").getAsString());
        assertEquals(1, onMap.size());

        AppDriver.pageCommand(detail, "showShareMenuBySelectedShopData", "{}");
        // The share text is inside the chooser's EXTRA_INTENT and has four lines: name, address, a
        // "TEL:" line and a URL.
        Intent share = AppDriver.nextStarted(1_000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ロルヴィリア 新宿店\n東京都新宿区新宿3-1-1\nTEL: 03-0000-0002\nhttp://localhost:18080/web/online_shop",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
