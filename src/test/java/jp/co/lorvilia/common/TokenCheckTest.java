package jp.co.lorvilia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.module.basic.TermsOfUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tokens (J2): LorviLiaUtil.startTokenCheck's branches, stored through SecureData and the keystore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TokenCheckTest {

    private static boolean future(String expiry) {
        return MADateTimeUtil.convertFromJSTyyyyMMddHHmmssWithColon(expiry).isAfterNow();
    }

    @Test
    public void startTokenCheckBranches() throws Exception {
        AppDriver.startServers();
        MAActivity activity = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        Context c = activity.getApplicationContext();
        LorviLiaSharedPreferences prefs = LorviLiaSharedPreferences.getInstance();
        int[] proceeded = {0};

        // nothing stored counts as an expired refresh token: the refresh call issues both tokens
        LorviLiaUtil.startTokenCheck(activity, () -> proceeded[0]++);
        assertTrue(AppDriver.runUntil(() -> proceeded[0] == 1, 10_000));
        String access = prefs.getAccessToken(c);
        String refresh = prefs.getRefreshToken(c);
        assertFalse(access.isEmpty());
        assertTrue(future(prefs.getExpireAccess()) && future(prefs.getExpireRefresh()));

        // an expired access token is renewed with the refresh token, which stays
        prefs.setExpireAccess("2000-01-01 00:00:00");
        LorviLiaUtil.startTokenCheck(activity, () -> proceeded[0]++);
        assertTrue(AppDriver.runUntil(() -> proceeded[0] == 2, 10_000));
        assertNotEquals(access, prefs.getAccessToken(c));
        assertEquals(refresh, prefs.getRefreshToken(c));
        assertTrue(future(prefs.getExpireAccess()));

        // both valid: goes on at once
        LorviLiaUtil.startTokenCheck(activity, () -> proceeded[0]++);
        assertEquals(3, proceeded[0]);

        // a refused renewal shows the member API's message and stops there
        prefs.setToken(c, null, "unknown");
        prefs.setExpireAccess("2000-01-01 00:00:00");
        LorviLiaUtil.startTokenCheck(activity, () -> proceeded[0]++);
        assertTrue(AppDriver.runUntil(() -> "リフレッシュトークンが無効です".equals(AppDriver.latestDialogText()), 10_000));
        assertEquals(3, proceeded[0]);

        // SecureData keeps values encrypted through the keystore stand-in
        new SecureData(c).setString("k", "secret");
        assertEquals("secret", new SecureData(c).getString("k"));
        assertNotEquals("secret", SharedPreferencesUtil.getString("k"));
        // a token longer than one RSA block (2048-bit key: 245 bytes) is kept whole
        String jwt = "eyJhbGciOiJSUzI1NiJ9." + "eyJzdWIiOiIxMjM0NTY3ODkwIn0".repeat(12) + ".c2lnbmF0dXJl";
        prefs.setToken(c, jwt, null);
        assertEquals(jwt, prefs.getAccessToken(c));
    }
}
