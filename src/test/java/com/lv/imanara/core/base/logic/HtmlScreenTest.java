package com.lv.imanara.core.base.logic;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.example.shopapp.AppDriver.latestDialogText;
import static com.example.shopapp.AppDriver.tapDialogButton;
import static com.lv.imanara.module.basic.WebServiceActivity.EXTRA_KEY_ENABLE_UP_BUTTON;
import static com.lv.imanara.module.basic.WebServiceActivity.EXTRA_KEY_URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.shopapp.AppDriver;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.basic.TermsOfUseActivity;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.news.NewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.lorvilia.R;
import standin.server.StandinServer;

/** Page commands, web routing, push / URL-scheme routing, dialogs, licences. */
@RunWith(RobolectricTestRunner.class)
public class HtmlScreenTest {
    private static final String SHOP = "http://localhost:18080/web/online_shop";
    /**
     * Q&A redirect built from the same platform domain constant the app uses, so the expected URL
     * follows that constant.
     */
    private static final String Q_AND_A = ModuleSettingManager.MA_BAAS_API_DOMAIN + "/redirect?param=q_and_a";
    /**
     * Replaced in each setUp; command, tap and tabBar all act on it.
     */
    private Activity setting;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServers();
        setting = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    private static Intent next() {
        // Waits up to ten seconds, because some commands start their screen only after background
        // work; null means nothing started in time.
        return AppDriver.nextStarted(10_000);
    }

    private static void nothingStarted() {
        // Half a second with nothing started is taken as proof that no further intent was queued.
        assertNull(AppDriver.nextStarted(500));
    }

    /** "ClassName" or "action data" */
    private static String started() {
        Intent intent = next();
        // The regex drops everything up to the last dot, so
        // com.lv.imanara.module.news.NewsActivity becomes NewsActivity; an implicit intent gives
        // its action and data, such as android.intent.action.VIEW followed by the shop URL.
        return intent.getComponent() != null ? intent.getComponent().getClassName().replaceAll(".*\\.", "")
                : intent.getAction() + " " + intent.getData();
    }

    private static String lit(String key) {
        // Expected dialog texts come from the app's literal table, so they track whatever the
        // bundle defines.
        return LiteralManager.getInstance().getStr(key);
    }

    private void command(String name, String json) {
        AppDriver.pageCommand(setting, name, json);
    }

    private void tap(String name, String json, int button) {
        command(name, json);
        // The button is tapped straight after the command, with no wait in between.
        tapDialogButton(button);
    }

    private BottomNavigationView tabBar() {
        // The content view's first child is the layout root, and the tab bar is taken to be its
        // last child; a view added after it would break this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
        return (BottomNavigationView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void pageCommandsReachLogic() {
        // The toolbar title confirms the settings screen is up before any command is sent.
        assertEquals("設定", ((Toolbar) setting.findViewById(R.id.tool_bar)).getTitle().toString());
        command("transNews", "{}");
        assertEquals("NewsActivity", started());
        // The shop id in the JSON arrives on the started intent as a string extra under the same
        // key.
        command("transShopDetail", "{\"PARAM_KEY_SHOP_ID\":\"1001\"}");
        assertEquals("1001", next().getStringExtra("PARAM_KEY_SHOP_ID"));
        tabBar().setSelectedItemId(0);
        assertEquals("TopActivity", started());
        // Clearing the stack both starts the top screen and finishes the settings screen.
        command("transTopAndClearStack", "{}");
        assertEquals("TopActivity", started());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void webRoutingInternalExternalAndTabBar() {
        // Tab item 4 opens the shop page inside the app with no up button (the default of true
        // would fail the check) and window id WT01.
        tabBar().setSelectedItemId(4);
        Intent tab1 = next();
        assertEquals(SHOP, tab1.getStringExtra(EXTRA_KEY_URL));
        assertFalse(tab1.getBooleanExtra(EXTRA_KEY_ENABLE_UP_BUTTON, true));
        assertEquals("WT01", tab1.getStringExtra("WINDOW_ID"));
        // The second tab command opens the Q&A redirect and passes its title in an extra.
        command("transWebContents_TabBar2", "{}");
        Intent tab2 = next();
        assertEquals(Q_AND_A, tab2.getStringExtra(EXTRA_KEY_URL));
        assertEquals("よくある質問", tab2.getStringExtra("TITLE"));
        // Tab 5 hands the same shop URL to an outside viewer through ACTION_VIEW.
        command("transWebContents_TabBar5", "{}");
        assertEquals(Intent.ACTION_VIEW + " " + SHOP, started());
        // transWebContents: internal with an up button, or external by default
        String page = "{\"PARAM_KEY_OUTSIDE_URL\":\"" + SHOP + "\"";
        // With browse type int the page opens inside the app with the up button on; without a
        // browse type the URL goes out through ACTION_VIEW.
        command("transWebContents", page + ",\"PARAM_KEY_BROWSE_TYPE\":\"int\"}");
        assertTrue(next().getBooleanExtra(EXTRA_KEY_ENABLE_UP_BUTTON, false));
        command("transWebContents", page + "}");
        assertEquals(Intent.ACTION_VIEW + " " + SHOP, started());
    }

    private Intent urlScheme(String cmd) {
        // The scheme comes from app_url_scheme_scheme, and the class is set explicitly so the
        // opening screen receives the link without resolution.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(setting.getString(R.string.app_url_scheme_scheme) + "://open?cmd=" + cmd))
                .setClassName(setting, OpeningActivity.class.getName());
    }

    /** The launcher's intent as a tapped push brings it. */
    private static Intent push(String message) {
        // The push text rides on the launcher intent under the opening screen's push extra.
        return AppDriver.launcherIntent().putExtra(OpeningActivity.PUSH_EXTRA_MESSAGE, message);
    }

    /** A returning member's start from the intent: what opens after the top screen, or null. */
    private static Intent afterStart(Intent intent) {
        // Intents queued by earlier starts are dropped, so the next one seen belongs to this
        // launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppDriver.launch(intent);
        // Thirty seconds covers the whole start; if the first screen started is TopActivity, two
        // more seconds are given for whatever follows it, otherwise that first intent or null is
        // returned.
        Intent next = AppDriver.nextStarted(30_000);
        return next != null && new ComponentName(RuntimeEnvironment.getApplication(), TopActivity.class).equals(next.getComponent())
                ? AppDriver.nextStarted(2_000) : next;
    }

    /** "ClassName" or "action data" */
    private static String name(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName().replaceAll(".*\\.", "")
                : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void pushAndUrlSchemeCommandsFollowSettingsAndTerms() throws Exception {
        PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
        StandinServer.setCustomerStatus(User.getInstance().getCID(), "member");
        // Terms still waiting for agreement: the start shows them first, the push's screen comes after
        List<Activity> shown = new ArrayList<>(Collections.singletonList(AppDriver.launch(push("news"))));
        // followTo walks the started screens until it reaches NewsActivity; on the terms screen it
        // ticks the box and taps agree so the start can go on.
        assertNotNull(AppDriver.followTo(NewsActivity.class, 60_000, shown, terms -> {
            if (terms instanceof TermsOfUseActivity) {
                terms.findViewById(R.id.checkBox).performClick();
                terms.findViewById(R.id.agree_button).performClick();
            }
        }));
        // Index 1 is the screen after the opening one, which has to be the terms screen.
        assertTrue(shown.get(1) instanceof TermsOfUseActivity);
        // benefit_app:B001 yields benefit id B001, type 1 and isShopBenefit false.
        Intent benefit = afterStart(push("benefit_app:B001"));
        assertEquals("B001 1 false", benefit.getStringExtra("benefitID") + " " + benefit.getStringExtra("benefitType")
                + " " + benefit.getStringExtra("isShopBenefit"));
        // A pushbox push opens nothing after the top, while the same command as a URL-scheme link
        // opens PushBoxActivity.
        assertNull(afterStart(push("pushbox")));
        assertEquals("PushBoxActivity", name(afterStart(urlScheme("pushbox"))));
        assertEquals(Intent.ACTION_VIEW + " " + SHOP, name(afterStart(push(SHOP))));
        assertEquals(Q_AND_A, afterStart(urlScheme("web:q_and_a")).getStringExtra(EXTRA_KEY_URL));
        // A bundle that switches direct launch of the news off
        Context context = RuntimeEnvironment.getApplication();
        // A copy of module_setting.json under files/common_resource with enable_news set to false,
        // which init reloads so the next push start reads it.
        File file = new File(context.getFilesDir(), "common_resource/module_setting.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), LocalStorage.readCommonResource(context, "module_setting.json")
                .replace("\"enable_news\": true", "\"enable_news\": false").getBytes("UTF-8"));
        ModuleSettingManager.init(context);
        // With news turned off, a news push opens nothing after the top.
        assertNull(afterStart(push("news")));
    }

    @Test
    public void dialogButtonsAndDeviceActions() {
        // The notice dialog shows message M, and its positive button leaves no dialog text.
        command("showNoticeDialog", "{\"PARAM_KEY_NOTICE_TITLE\":\"T\",\"PARAM_KEY_NOTICE_MESSAGE\":\"M\"}");
        assertEquals("M", latestDialogText());
        tapDialogButton(BUTTON_POSITIVE);
        assertNull(latestDialogText());
        // Inquiry dialog: neutral opens the Q&A page inside the app, and positive writes a mail to
        // the configured inquiry address.
        tap("showToiawaseDialog", "{}", BUTTON_NEUTRAL);
        assertEquals(Q_AND_A, next().getStringExtra(EXTRA_KEY_URL));
        tap("showToiawaseDialog", "{}", BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SENDTO + " mailto:" + ModuleSettingManager.INQUIRY_MAIL_ADDRESS, started());
        // Positive on the push-setting dialog opens this app's details page in the system
        // settings.
        tap("showPushSettingDialog", "{}", BUTTON_POSITIVE);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.example.shopapp", started());
        // With no version-up type no dialog appears and no failure is logged under the shopapp
        // tag; type 1 shows dlg_new_version, which the negative button dismisses.
        command("showVersionUpDialog", "{}");
        assertNull(latestDialogText());
        assertTrue(ShadowLog.getLogsForTag("shopapp").stream().noneMatch(log -> log.msg.contains("showVersionUpDialog failed")));
        command("showVersionUpDialog", "{\"PARAM_KEY_VERSIONUP_TYPE\":\"1\"}");
        assertEquals(lit("dlg_new_version"), latestDialogText());
        tapDialogButton(BUTTON_NEGATIVE);
        assertNull(latestDialogText());
        command("showVersionUpDialogCompulsion", "{}");
        assertEquals(lit("dlg_new_version_exit"), latestDialogText());
        // A new imanara ID from the platform API
        String before = PreferencesManager.getInstallId();
        tap("refreshImanaraID", "{}", BUTTON_POSITIVE);
        assertEquals(lit("label_refresh_imanara_id_complete"), latestDialogText());
        // The pattern is an empty alternative or the old id, so the wait ends once the install id
        // is neither empty nor the previous value.
        assertTrue(AppDriver.runUntil(() -> !PreferencesManager.getInstallId().matches("|" + before), 10_000));
        command("callTelephone", "{\"PARAM_KEY_TEL\":\"0120-000-000\"}");
        // The number goes to the dialer through ACTION_DIAL, so no call is placed.
        assertEquals(Intent.ACTION_DIAL + " tel:0120-000-000", started());
        // Another app: not installed / installed / download site
        tap("runOtherApp", "{\"ANDROID_PACKAGE_NAME\":\"com.example.other\",\"ANDROID_APPLICATION_ID\":\"com.example.other\","
                + "\"INSTALL_CONFIRMATION_MESSAGE\":\"?\"}", BUTTON_POSITIVE);
        // For a package that is not installed, confirming opens its market details page.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.other", started());
        tap("runOtherApp", "{\"ANDROID_PACKAGE_NAME\":\"" + setting.getPackageName() + "\","
                + "\"ANDROID_URL_SCHEME\":\"shopapp://?cmd=errorTop\",\"RUN_CONFIRMATION_MESSAGE\":\"?\"}", BUTTON_POSITIVE);
        // This app's own package is installed, so confirming opens the given URL scheme through
        // ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " shopapp://?cmd=errorTop", started());
        command("startOtherAppli", "{\"PARAM_OTHER_APP_PACKAGE_NAME\":\"com.example.other\",\"PARAM_OTHER_APP_URL\":\"" + SHOP + "\"}");
        // startOtherAppli with the uninstalled package opens the given URL through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " " + SHOP, started());
        // Each command above started exactly one intent; nothing extra is left in the queue.
        nothingStarted();
        command("brightnessIncrease", "{}");
        // brightnessIncrease sets the window brightness to full, 1.0.
        assertEquals(1f, setting.getWindow().getAttributes().screenBrightness, 0f);
        command("closeScreen", "{}");
        // closeScreen finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void licencesListToDetail() {
        command("showLegalNotices", "{}");
        Activity list = AppDriver.launch(next());
        // The list view is the second child of the licence screen's layout root.
        ListView listView = (ListView) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        listView.performItemClick(null, 2, 2);
        Activity detail = AppDriver.launch(next());
        // The detail's toolbar subtitle must equal the adapter item at the tapped position, 2.
        assertEquals(listView.getAdapter().getItem(2), ((Toolbar) detail.findViewById(R.id.tool_bar)).getSubtitle().toString());
        TextView text = detail.findViewById(R.id.license_text_view);
        // The licence text fills in after the screen shows, so the test waits for it.
        assertTrue(AppDriver.runUntil(() -> text.getText().toString().contains("Apache License"), 10_000));
    }
}
