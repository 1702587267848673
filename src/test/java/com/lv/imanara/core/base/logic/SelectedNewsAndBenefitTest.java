/*
 * Drives the news and benefit pages from a member's top screen and checks that opening an item
 * makes it the one later page commands act on. The first test pulls every transNewsDetail argument
 * out of news.html and opens each detail in turn. It then asks that detail to open its link and to
 * share, so each pass depends on the detail just opened being the selected item. The second test
 * first adds shop 1002 as a favourite. It then opens every listed benefit and, from each one, the
 * shop list, and checks the benefit ids and shop ids together at the end.
 */
package com.lv.imanara.core.base.logic;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.module.basic.TopActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The news item and the benefit a user opens become the selected ones that the pages' buttons act on. */
@RunWith(RobolectricTestRunner.class)
public class SelectedNewsAndBenefitTest {

    /**
     * Issues the command on the given screen, waits up to ten seconds for the screen it starts,
     * and launches it. The new activity is returned so callers can chain pages without handling
     * intents.
     */
    private static Activity open(Activity from, String command, String json) {
        AppDriver.pageCommand(from, command, json);
        return AppDriver.launch(AppDriver.nextStarted(10_000));
    }

    @Test
    public void chosenNewsOpensItsLinkAndSharesItsText() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        Activity list = open(top, "transNews", "{}");
        // Each item's button on the news page, with what it sends
        Matcher item = Pattern.compile("cmd\\(\"transNewsDetail\",(\\{.*?\\})\\)").matcher(LocalStorage.readCommonResource(list, "html/news.html"));
        List<String> links = new ArrayList<>();
        while (item.find()) {
            JSONObject news = new JSONObject(item.group(1));
            // Sends exactly the JSON the page's button carries, so the detail screen gets what a
            // tap would give it.
            Activity detail = open(list, "transNewsDetail", item.group(1));
            assertEquals(news.getString("title"), AppDriver.pageData(detail, "news").getAsJsonObject().get("title").getAsString());
            // No argument is passed, so the link has to come from the news item the detail screen
            // holds as selected.
            AppDriver.pageCommand(detail, "transWebContentsOfSelectedNewsData", "{}");
            Intent web = AppDriver.nextStarted(5_000);
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            links.add(web.getDataString());
            AppDriver.pageCommand(detail, "showShareMenuBySelectedNewsData", "{}");
            // The started intent is a chooser, and the share intent sits in its EXTRA_INTENT; the
            // text must be the title, text and link URL joined by newlines.
            Intent share = AppDriver.nextStarted(5_000).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(news.getString("title") + "\n" + news.getString("text") + "\n" + news.getString("link_url"),
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Links are collected in the order the items appear in news.html, so this checks both
        // which links there are and their order.
        assertEquals("[http://localhost:18080/web/online_shop, http://localhost:18080/web/q_and_a]", links.toString());
    }

    @Test
    public void openedBenefitLeadsToItsShops() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        // A favourite shop brings its benefit (新宿店 B102) besides the app-wide one (B001)
        Activity shops = open(top, "transShopList", "{}");
        // This add must succeed before the benefit list opens, so that the favourite shop's own
        // benefit is listed.
        AppDriver.pageCommand(shops, "addFavorite", "{\"PARAM_KEY_SHOP_ID\":\"1002\"}");
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        assertTrue(AppDriver.runUntil(() -> "お気に入り店舗に登録しました。".equals(AppDriver.latestDialogText()), 10_000));

        Activity list = open(top, "transBenefitsList", "{}");
        List<String> opened = new ArrayList<>();
        for (JsonElement benefit : AppDriver.pageData(list, "benefits").getAsJsonArray()) {
            JsonObject b = benefit.getAsJsonObject();
            // The entry's benefitId is sent under the key benefitID, and isShopBenefit is the
            // string "true" or "false" depending on whether the entry has a shopId; for example,
            // an entry with a shopId gives "true".
            Activity detail = open(list, "transBenefitsDetail", new JSONObject().put("benefitID", b.get("benefitId").getAsString())
                    .put("benefitType", b.get("benefitType").getAsString()).put("isShopBenefit", String.valueOf(b.has("shopId"))).toString());
            assertEquals(b.get("title"), AppDriver.pageData(detail, "benefit").getAsJsonObject().get("title"));
            // The shop list opened from the benefit is handed that benefit's shops
            Activity shopList = open(detail, "transShopListWithSelectedBenefit", "{}");
            List<String> shopIds = new ArrayList<>();
            AppDriver.pageData(shopList, "shops").getAsJsonArray().forEach(shop -> shopIds.add(shop.getAsJsonObject().get("shopId").getAsString()));
            opened.add(b.get("benefitId").getAsString() + " " + shopIds);
        }
        // B001 leads to all five shops and B102 only to 1002, the favourite shop that brought it.
        assertEquals("[B001 [1001, 1002, 1003, 1004, 1005], B102 [1002]]", opened.toString());
    }
}
