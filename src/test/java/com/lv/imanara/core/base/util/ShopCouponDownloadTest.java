/*
 * Tests downloading a coupon from a shop's detail page: the confirmation wording, the result
 * dialog, and what the User singleton keeps afterwards. Three shops are tried in order: 1003,
 * whose coupon is refused; 1002, whose download succeeds; and 1001, requested after StandinServer
 * has been stopped. The test then clears User's static instance and starts the top screen again.
 * It checks that the coupon saved earlier is still found by the badge, by the my-coupon list and
 * by that list's commands.
 */
package com.lv.imanara.core.base.util;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.coupon.shop.ShopCouponHtmlActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class ShopCouponDownloadTest {

    /** From the shop list: the shop's detail, its coupon button, the confirmation; OK downloads. */
    private static Activity getCoupon(Activity list, String shopId, String confirmation, String result) {
        // Opens the shop's detail by id. The confirmation is already showing when getCoupon
        // returns, so it is checked without waiting; the result dialog is only waited for after
        // OK.
        AppDriver.pageCommand(list, "transShopDetail", "{\"PARAM_KEY_SHOP_ID\":\"" + shopId + "\"}");
        Activity detail = AppDriver.launch(AppDriver.nextStarted(10_000));
        AppDriver.pageCommand(detail, "getCoupon", "{}");
        assertEquals(confirmation, AppDriver.latestDialogText());
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        // Waits up to ten seconds for the expected result text, then returns the detail activity
        // so callers can check its state.
        assertTrue(AppDriver.runUntil(() -> result.equals(AppDriver.latestDialogText()), 10_000));
        return detail;
    }

    @Test
    public void couponDownloadSavesMyCouponOrShowsWhyNot() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        AppDriver.pageCommand(top, "transShopList", "{}");
        Activity list = AppDriver.launch(AppDriver.nextStarted(10_000));

        // 池袋店's coupon has ended: 301
        getCoupon(list, "1003", "このクーポンを取得しますか？本日からご利用いただけます。", "クーポンを取得できませんでした。");
        // A refused download must leave the downloaded-coupon flag off.
        assertFalse(User.getInstance().isDLCoupon());

        // 新宿店's coupon starts in the future: the other text; downloaded, OK opens the shop coupon screen
        Activity detail = getCoupon(list, "1002", "このクーポンを取得しますか？利用開始日からご利用いただけます。",
                "クーポンを取得しました。マイクーポンからご利用ください。");
        assertTrue(User.getInstance().isDLCoupon());
        Shop myCoupon = User.getInstance().getSelectedDownloadedCoupon(top);
        assertEquals("1002", myCoupon.getShopId());
        // Only the form of the code is checked, eight uppercase hexadecimal characters such as
        // 0A1B2C3D, because its value comes from the download.
        assertTrue(myCoupon.getCipherCode().matches("[0-9A-F]{8}"));
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        Intent coupon = AppDriver.nextStarted(1_000);
        assertEquals(ShopCouponHtmlActivity.class.getName(), coupon.getComponent().getClassName());
        // OK on the result dialog starts the coupon screen with RESPONSE 2 and finishes the detail
        // screen; 0 is only the default used when the extra is missing.
        assertEquals(2, coupon.getIntExtra("RESPONSE", 0));
        assertTrue(detail.isFinishing());

        // The coupon screen is handed the coupon just downloaded; call the coupon's shop, share the coupon
        Activity couponScreen = AppDriver.launch(coupon);
        JsonObject handed = AppDriver.pageData(couponScreen, "coupon").getAsJsonObject();
        // The coupon screen must be handed the same cipher code that User holds, so the screen and
        // the stored coupon agree.
        assertEquals("1002 2点以上で10%OFF " + myCoupon.getCipherCode(), handed.get("shopId").getAsString() + " "
                + handed.get("discountWord").getAsString() + " " + handed.get("cipherCode").getAsString());
        AppDriver.pageCommand(couponScreen, "callTelephoneToSelectedMyCoupon", "{}");
        assertEquals("tel:03-0000-0002", AppDriver.nextStarted(1_000).getDataString());
        AppDriver.pageCommand(couponScreen, "showShareMenuBySelectedDownloadedCouponData", "{}");
        Intent share = AppDriver.nextStarted(1_000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("ロルヴィリア 新宿店\n2点以上で10%OFF\n"));

        // The platform cannot be reached: the failure dialog
        AppDriver.pageCommand(list, "transShopDetail", "{\"PARAM_KEY_SHOP_ID\":\"1001\"}");
        Activity again = AppDriver.launch(AppDriver.nextStarted(10_000));
        // The server is stopped only after the detail screen is open, so the only request that
        // meets it unreachable is the getCoupon request.
        StandinServer.stop();
        AppDriver.pageCommand(again, "getCoupon", "{}");
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        assertTrue(AppDriver.runUntil(() -> "通信に失敗しました。時間をおいて再度お試しください。".equals(AppDriver.latestDialogText()), 10_000));

        // Restart (the app's memory is gone, what it stored stays): the top's my-coupon badge, my coupon lists the coupon, its buttons act on it
        Field user = User.class.getDeclaredField("sInstance");
        user.setAccessible(true);
        user.set(null, null);
        top = AppDriver.startAs("member", TopActivity.class);
        // A true badge on the fresh top screen shows the coupon was found in what the app stored.
        assertTrue(AppDriver.pageData(top, "mycoupon").getAsJsonObject().get("badge").getAsBoolean());
        AppDriver.pageCommand(top, "transMyCoupon", "{}");
        Activity myCoupons = AppDriver.launch(AppDriver.nextStarted(1_000));
        JsonArray coupons = AppDriver.pageData(myCoupons, "coupons").getAsJsonArray();
        assertEquals(1, coupons.size());
        // Each field is compared as a JsonElement with what the coupon screen was handed before
        // the restart.
        for (String field : new String[]{"shopId", "discountWord", "cipherCode"}) {
            assertEquals(handed.get(field), coupons.get(0).getAsJsonObject().get(field));
        }
        AppDriver.pageCommand(myCoupons, "callTelephoneToSelectedMyCoupon", "{}");
        assertEquals("tel:03-0000-0002", AppDriver.nextStarted(1_000).getDataString());
        // The map opened from my coupon must list the coupon's shop first.
        AppDriver.pageCommand(myCoupons, "transMyCouponMap", "{}");
        JsonArray onMap = AppDriver.pageData(AppDriver.launch(AppDriver.nextStarted(1_000)), "shops").getAsJsonArray();
        assertEquals("ロルヴィリア 新宿店", onMap.get(0).getAsJsonObject().get("companyName").getAsString());
    }
}
