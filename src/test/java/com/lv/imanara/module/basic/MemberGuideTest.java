/*
 * Exercises the terms-of-use screen and the multipurpose 1 member guide. With the terms agreed,
 * the login, has_card and register types of nextActionInMultipurpose1 each open WebServiceActivity
 * with the token and cid flags set and a URL taken from resources. With the agreement reset, the
 * same command goes through TermsOfUseActivity first and reaches the web screen only if the user
 * agrees there. The later type goes to the top screen and closes the guide.
 */
package com.lv.imanara.module.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.manager.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import jp.co.lorvilia.R;

/** Terms of use; the member guide (multipurpose 1): four actions, 701 / 702 results. */
@RunWith(RobolectricTestRunner.class)
public class MemberGuideTest {

    /**
     * Ticks the box before pressing agree, because agree stays disabled until the box is ticked.
     */
    static final Consumer<Activity> AGREE = terms -> {
        terms.findViewById(R.id.checkBox).performClick();
        terms.findViewById(R.id.agree_button).performClick();
    };

    /** The first start's terms: agree stays off until the box is ticked. */
    @Test
    public void agreeWaitsForTheBox() throws Exception {
        AppDriver.startServers();
        // The list starts with the launcher's first screen; followTo hands the lambda the screens
        // on the way, where the introduction is closed, until the terms appear or sixty seconds
        // pass.
        List<Activity> shown = new ArrayList<>(Arrays.asList(AppDriver.launch(AppDriver.launcherIntent())));
        Activity terms = AppDriver.followTo(TermsOfUseActivity.class, 60_000, shown,
                introduction -> AppDriver.pageCommand(introduction, "closeScreen", "{}"));
        Button agree = terms.findViewById(R.id.agree_button);
        assertFalse(agree.isEnabled());
        terms.findViewById(R.id.checkBox).performClick();
        assertTrue(agree.isEnabled());
    }

    private static String action(Activity guide, String type) {
        AppDriver.pageCommand(guide, "nextActionInMultipurpose1", "{\"type\":\"" + type + "\"}");
        // Each action must open the web screen with both flags set; the URL is returned so it can
        // be compared with a resource string.
        Intent web = AppDriver.nextStarted(20_000);
        assertTrue(web.getBooleanExtra(WebServiceActivity.EXTRA_KEY_WITH_TOKEN, false));
        assertTrue(web.getBooleanExtra(WebServiceActivity.EXTRA_KEY_APPEND_CID, false));
        return web.getStringExtra(WebServiceActivity.EXTRA_KEY_URL);
    }

    /** With the terms pending, the action opens the terms first; the user's part there is given. */
    private static String afterTerms(Activity guide, String type, Consumer<Activity> onTerms) {
        // Resets the agreement so the command has to pass through the terms, and clears earlier
        // starts so only this command's screens are followed.
        PreferencesManager.setAgreeToTerms(false);
        shadowOf(guide.getApplication()).clearNextStartedActivities();
        AppDriver.pageCommand(guide, "nextActionInMultipurpose1", "{\"type\":\"" + type + "\"}");
        List<Activity> shown = new ArrayList<>(Arrays.asList(guide));
        Activity web = AppDriver.followTo(WebServiceActivity.class, 10_000, shown, onTerms);
        // Index 0 is the guide itself, so index 1 is the first screen the command opened, which
        // must be the terms.
        assertEquals(TermsOfUseActivity.class, shown.get(1).getClass());
        // Null when no web screen was reached, for example after pressing back on the terms.
        return web == null ? null : web.getIntent().getStringExtra(WebServiceActivity.EXTRA_KEY_URL);
    }

    @Test
    public void memberGuideActionsAndTermsResults() throws Exception {
        Multipurpose1Activity guide = AppDriver.startAs("none", Multipurpose1Activity.class);
        assertEquals(guide.getString(R.string.multipurpose_login_url), action(guide, "login"));
        assertEquals(guide.getString(R.string.multipurpose_has_card_url), action(guide, "has_card"));
        // Register without a member number: pre-registration, then the page
        assertEquals(guide.getString(R.string.multipurpose_register_url), action(guide, "register"));
        // 702 / 701 with RESULT_OK: token check, then the card / register page
        assertEquals(guide.getString(R.string.multipurpose_has_card_url), afterTerms(guide, "has_card", AGREE));
        assertEquals(guide.getString(R.string.multipurpose_register_url), afterTerms(guide, "register", AGREE));
        // Back on the terms: nothing follows
        assertNull(afterTerms(guide, "register", Activity::onBackPressed));
        // Later with a member number: the top screen
        AppDriver.pageCommand(guide, "nextActionInMultipurpose1", "{\"type\":\"later\"}");
        assertEquals(TopActivity.class.getName(), AppDriver.nextStarted(10_000).getComponent().getClassName());
        // The guide finishes itself once it hands over to the top screen.
        assertTrue(guide.isFinishing());
    }
}
