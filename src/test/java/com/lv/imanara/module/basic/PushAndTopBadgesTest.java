package com.lv.imanara.module.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

/** A tapped push from the launcher for a pre-member (J1, J7) and the top screen's coupon and push-box badges (J3). */
@RunWith(RobolectricTestRunner.class)
public class PushAndTopBadgesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static long logged(String text) {
        return ShadowLog.getLogsForTag("shopapp").stream().filter(l -> l.msg.contains(text)).count();
    }

    /** The badge the page was handed last for each key, e.g. "1 0" for lastpos and favorite_shop. */
    private static String badges(Activity top, String... keys) {
        return Arrays.stream(keys).map(key -> AppDriver.pageData(top, key).getAsJsonObject().get("badge").getAsString())
                .collect(Collectors.joining(" "));
    }

    /** The page reloads, and the counts it is handed once the platform has answered. */
    private static void reloadShows(Activity top, String counts) {
        AppDriver.pageCommand(top, "informJsReady", "{}");
        assertTrue(counts, AppDriver.runUntil(() -> counts.equals(badges(top, "lastpos", "favorite_shop")), 10_000));
    }

    @Test
    public void tappedPushForAPreMemberOpensItsShopOnceTheGuideLeadsToTheTop() throws Exception {
        Intent push = AppDriver.launcherIntent().putExtra(OpeningActivity.PUSH_EXTRA_MESSAGE, "shop_detail:1002")
                .putExtra(OpeningActivity.PUSH_EXTRA_ID, "P901").putExtra(OpeningActivity.PUSH_EXTRA_TIMESTAMP, "20261218090000");
        Activity guide = AppDriver.startAs("none", Multipurpose1Activity.class, push);
        // the platform took the open with the push's id
        assertTrue(AppDriver.runUntil(() -> logged("open push message stat:ok") == 1, 10_000));
        // "later" on the member guide: the top screen, then the push's shop
        AppDriver.pageCommand(guide, "nextActionInMultipurpose1", "{\"type\":\"later\"}");
        Activity detail = AppDriver.followTo(ShopDetailHtmlActivity.class, 10_000, new ArrayList<>(), null);
        assertEquals("1002", detail.getIntent().getStringExtra("PARAM_KEY_SHOP_ID"));
        assertEquals("1002", User.getInstance().getSelectedShopEntity(detail).getShopId());

        // the top screen shows the push box's badge until the push box opens
        Activity top = AppDriver.launch(new Intent(app, TopActivity.class));
        assertEquals("true", badges(top, "push_box"));
        AppDriver.pageCommand(top, "transPushBox", "{}");
        assertTrue(AppDriver.launch(AppDriver.nextStarted(5_000)) instanceof PushBoxActivity);
        AppDriver.pageCommand(top, "informJsReady", "{}");
        assertEquals("false", badges(top, "push_box"));
    }

    @Test
    public void couponBadgesFollowTheSavedPositionAndTheFavourites() throws Exception {
        // 原宿: 渋谷店 (a coupon running) is 1.3 km away, the shops beyond 2 km are not around
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.locate(35.6699, 139.7024);
        Activity top = AppDriver.startAs("member", TopActivity.class);
        assertTrue(AppDriver.runUntil(() -> logged("save location stat:ok") == 1, 10_000));
        reloadShows(top, "1 0");
        assertEquals(1, PreferencesManager.getLastPosBadgeNum());

        // favourites on the platform: 渋谷店 and 新宿店 (its coupon not started yet)
        HttpURLConnection post = (HttpURLConnection) new URL(ModuleSettingManager.MA_BAAS_API_DOMAIN + "/api").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("method=member_info_favorite_shop&install_id=" + PreferencesManager.getInstallId()
                + "&shop_cd=1001&shop_cd=1002").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        reloadShows(top, "1 1");
        assertEquals(1, PreferencesManager.getFavoriteCount());

        // 横浜: the next top screen sends the new position, with no coupon around it
        AppDriver.locate(35.4658, 139.6223);
        Activity next = AppDriver.launch(new Intent(app, TopActivity.class));
        assertTrue(AppDriver.runUntil(() -> logged("save location stat:ok") == 2, 10_000));
        reloadShows(next, "0 1");
    }
}
