package com.lv.imanara.core.base.logic;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.module.basic.TopActivity;

import org.json.JSONArray;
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

    /** The last data the screen's page was handed */
    private static JSONObject handed(Activity activity) throws Exception {
        String[] data = AppDriver.describe(activity).split("\n  page: data ");
        return new JSONObject(data[data.length - 1].split("\n")[0]);
    }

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
            Activity detail = open(list, "transNewsDetail", item.group(1));
            assertEquals(news.getString("title"), handed(detail).getJSONObject("news").getString("title"));
            AppDriver.pageCommand(detail, "transWebContentsOfSelectedNewsData", "{}");
            Intent web = AppDriver.nextStarted(5_000);
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            links.add(web.getDataString());
            AppDriver.pageCommand(detail, "showShareMenuBySelectedNewsData", "{}");
            Intent share = AppDriver.nextStarted(5_000).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(news.getString("title") + "\n" + news.getString("text") + "\n" + news.getString("link_url"),
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
        assertEquals("[http://localhost:18080/web/online_shop, http://localhost:18080/web/q_and_a]", links.toString());
    }

    @Test
    public void openedBenefitLeadsToItsShops() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        // A favourite shop brings its benefit (新宿店 B102) besides the app-wide one (B001)
        Activity shops = open(top, "transShopList", "{}");
        AppDriver.pageCommand(shops, "addFavorite", "{\"PARAM_KEY_SHOP_ID\":\"1002\"}");
        AppDriver.tapDialogButton(BUTTON_POSITIVE);
        assertTrue(AppDriver.runUntil(() -> "お気に入り店舗に登録しました。".equals(AppDriver.latestDialogText()), 10_000));

        Activity list = open(top, "transBenefitsList", "{}");
        JSONArray benefits = handed(list).getJSONArray("benefits");
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < benefits.length(); i++) {
            JSONObject b = benefits.getJSONObject(i);
            Activity detail = open(list, "transBenefitsDetail", new JSONObject().put("benefitID", b.getString("benefitId"))
                    .put("benefitType", b.getString("benefitType")).put("isShopBenefit", String.valueOf(b.has("shopId"))).toString());
            assertEquals(b.getString("title"), handed(detail).getJSONObject("benefit").getString("title"));
            AppDriver.pageCommand(detail, "transShopListWithSelectedBenefit", "{}");
            Intent shopList = AppDriver.nextStarted(5_000);
            opened.add(shopList.getStringExtra("EXTRA_KEY_BENEFIT_ID") + " " + shopList.getStringExtra("EXTRA_KEY_BENEFIT_TYPE"));
        }
        assertEquals("[B001 1, B102 1]", opened.toString());
    }
}
