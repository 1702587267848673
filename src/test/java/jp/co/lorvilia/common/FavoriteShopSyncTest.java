package jp.co.lorvilia.common;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.lorvilia.R;
import standin.server.StandinServer;

/** The favourite shops the member API holds come back to a new install, once; the nearest shop is kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteShopSyncTest {

    /** The user logs in on the members' page: the install's CID is linked to the account 2900000000025 (新宿店 T0002, 池袋店 T0003). */
    private static void login(String cid) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL("http://localhost:18080/web/login/complete").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("CID=" + cid + "&number=2900000000025&password=5678").getBytes());
        assertEquals(200, login.getResponseCode());
    }

    private static long logged(String text) {
        return ShadowLog.getLogsForTag("shopapp").stream().filter(log -> log.msg.contains(text)).count();
    }

    private static boolean favourites(Context context, String... shopIds) {
        for (String shopId : shopIds) {
            if (!User.getInstance().isFavoriteIn(context, shopId)) {
                return false;
            }
        }
        return true;
    }

    /** The start's floating ad is the dialog on top; no induction was offered. */
    private static boolean floatingAdOnly() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.induction_add_favorite_recycler));
        }
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        return title != null && "春の会員感謝祭 開催中".equals(title.getText().toString());
    }

    @Test
    public void newInstallRestoresTheAccountsFavouritesOnceAndKeepsTheNearestShopCurrent() throws Exception {
        // A fresh install near 原宿店 whose member account holds two favourite shops
        AppDriver.startServers();
        AppDriver.locate(35.6699, 139.7024);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.init(app);
        User.init(app);
        StandinServer.setCustomerStatus(User.getInstance().getCID(), "none");
        login(User.getInstance().getCID());
        List<Activity> shown = new ArrayList<>();
        TopActivity top = (TopActivity) AppDriver.firstStart(shown);
        // The top screen asks for location (answered after the top's token renewal, which follows the start's);
        // denied: the denied dialog, yet both come back, and the floating ad shows
        assertTrue(AppDriver.runUntil(() -> logged("AccessToken updated") >= 2, 10_000));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, AppDriver.answerPermission(top, PERMISSION_DENIED));
        assertTrue(AppDriver.latestDialogText().contains("位置情報"));
        assertTrue(AppDriver.runUntil(() -> favourites(top, "1002", "1003") && floatingAdOnly(), 10_000));

        // The next start (a new process): no sync; granted, the nearest shop is searched and its detail opens
        Field instance = User.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        long updates = logged("AccessToken updated");
        shown.add(AppDriver.launch(AppDriver.launcherIntent()));
        TopActivity next = (TopActivity) AppDriver.followTo(TopActivity.class, 60_000, shown, null);
        assertTrue(AppDriver.runUntil(() -> logged("AccessToken updated") >= updates + 2, 10_000));
        AppDriver.answerPermission(next, PERMISSION_GRANTED);
        assertTrue(AppDriver.runUntil(() -> User.getInstance().getNearestShopEntity(next) != null, 10_000));
        assertEquals(1, logged("execStoreListInfo"));
        AppDriver.pageCommand(next, "transNearestShopInfo", "{}");
        assertEquals(ShopDetailHtmlActivity.class.getName(), AppDriver.nextStarted(1_000).getComponent().getClassName());
        assertEquals("1005", User.getInstance().getSelectedShopEntity(next).getShopId());

        // 横浜, 25 km away: the next top screen finds 横浜店
        AppDriver.locate(35.4658, 139.6223);
        AppDriver.launch(new Intent(next, TopActivity.class));
        assertTrue(AppDriver.runUntil(() -> "1004".equals(User.getInstance().getNearestShopEntity(next).getShopId()), 10_000));
    }

    @Test
    public void failedSyncOffersTheInductionAndTriesAgainOnTheNextStart() throws Exception {
        AppDriver.locate(35.6699, 139.7024);
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        // Location granted while the member API cannot be reached: the induction as without a sync
        System.setProperty("standin.memberFault", "down");
        try {
            AppDriver.answerPermission(top, PERMISSION_GRANTED);
            assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.induction_add_favorite_recycler) != null, 10_000));
        } finally {
            System.clearProperty("standin.memberFault");
        }
        // Not marked as synced: the next start syncs (a synced install does not, above)
        assertFalse(SharedPreferencesUtil.getBoolean(LorviLiaUtil.KEY_SYNC_FAVORITE_SHOP_FLG, false));
    }
}
