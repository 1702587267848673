/*
 * Starts OpeningActivity in several ways against servers started through AppDriver and checks
 * which screen the start-up goes on to, which dialogs or toasts it shows, and what it stores. Each
 * test steers the run through system properties, through a module_setting.json written into the
 * app's files, and through StandinServer.setCustomerStatus for the user's cid. tearDown clears the
 * properties so one test's settings do not leak into the next. The helpers find the next started
 * screen, a dialog by its literal key, and a log line, each polling with a timeout.
 */
package com.lv.imanara.module.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.logic.CommonResourceUpdater;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.member.MemberAttributeEditorActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.lorvilia.R;
import jp.co.lorvilia.common.LorviLiaSharedPreferences;
import standin.server.StandinServer;

/** Start-up (J1) from OpeningActivity against the server stand-ins: each next screen, dialogs and failures. */
@RunWith(RobolectricTestRunner.class)
public class OpeningStartTest {
    /**
     * Application context the helpers use for files, resources and preferences.
     */
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * Token store, read to check whether the start-up saved access and refresh tokens.
     */
    private final LorviLiaSharedPreferences tokens = LorviLiaSharedPreferences.getInstance();

    @After
    public void tearDown() {
        // All five properties are cleared even when a test set none of them; one test also calls
        // this midway to drop its update settings.
        for (String p : new String[]{"standin.latestVersion", "standin.minVersion", "standin.bundleVersion",
                "standin.bundle", "standin.memberFault"}) {
            System.clearProperty(p);
        }
    }

    /** Switches the opening module setting as a stored bundle carries it. */
    private void opening(String introduction, boolean terms, boolean registerMember) throws Exception {
        // Starts from the bundled module_setting.json so every other module keeps its setting, and
        // replaces only the opening entry.
        JSONObject all = new JSONObject(LocalStorage.readCommonResource(c, "module_setting.json"));
        all.put("opening", new JSONObject().put("use", true).put("showIntroduction", introduction)
                .put("show_terms", terms).put("regist_member_attribute", registerMember));
        // Written under the files directory's common_resource folder; mkdirs creates that folder
        // on the first write.
        File dir = new File(c.getFilesDir(), "common_resource");
        dir.mkdirs();
        Files.write(new File(dir, "module_setting.json").toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String cid() {
        // init runs before getCID so that User reads the cid from this context's preferences.
        SharedPreferencesUtil.init(c);
        return User.getInstance().getCID();
    }

    private static String nextScreen(long ms) {
        Intent next = AppDriver.nextStarted(ms);
        // Null means nothing was started within the wait; otherwise this is the class name of the
        // started component.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Forgets the screens started so far (Robolectric keeps them, latest first). */
    private static void forgetStarted() {
        // Without this, a screen started earlier in the test could be mistaken for the next one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Launches OpeningActivity with the intent and returns the screen it goes on to. */
    private static String start(Intent intent) {
        forgetStarted();
        AppDriver.launch(intent);
        return nextScreen(30_000);
    }

    private Intent urlScheme(String cmd) {
        // Builds "<scheme>://open?cmd=<cmd>" with the scheme from resources and names
        // OpeningActivity explicitly as the target.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(R.string.app_url_scheme_scheme) + "://open?cmd=" + cmd))
                .setClassName(c, OpeningActivity.class.getName());
    }

    /** The showing dialog with the literal's message (the update's progress dialog may be over it), or null. */
    private static AlertDialog dialog(String literal) {
        // The literal key is turned into its text, and that text is compared with each shown
        // dialog's message view.
        String text = LiteralManager.getInstance().getStr(literal);
        AlertDialog[] found = new AlertDialog[1];
        AppDriver.runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = d.findViewById(android.R.id.message);
                // Dialogs that are no longer showing, or that have no message view, are skipped; a
                // later match replaces an earlier one, so the last showing match wins.
                if (d.isShowing() && message != null && text.equals(message.getText().toString())) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        }, 30_000);
        // Null if nothing matched within thirty seconds.
        return found[0];
    }

    private static boolean logged(String text) {
        // Only logs tagged "shopapp" are searched, matching on a substring of each message.
        return ShadowLog.getLogsForTag("shopapp").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void startReachesTopWithTokensStored() throws Exception {
        AppDriver.startServers();
        List<Activity> shown = new ArrayList<>();
        AppDriver.firstStart(shown);
        List<Class<?>> screens = new ArrayList<>();
        shown.forEach(a -> screens.add(a.getClass()));
        // A first start passes through these five screens once each, in this order.
        assertEquals(Arrays.asList(OpeningActivity.class, IntroductionActivity.class, TermsOfUseActivity.class,
                Multipurpose1Activity.class, TopActivity.class), screens);
        assertFalse(tokens.getAccessToken(c).isEmpty() || tokens.getRefreshToken(c).isEmpty());
        // The stored refresh expiry, parsed by MADateTimeUtil, must lie after the current time.
        assertTrue(MADateTimeUtil.convertFromJSTyyyyMMddHHmmssWithColon(tokens.getExpireRefresh()).isAfterNow());
        assertFalse(PreferencesManager.getInstallId().isEmpty());
        // The token registration's log line is polled for up to ten seconds rather than read once.
        assertTrue(AppDriver.runUntil(() -> logged("token register stat:ok"), 10_000));

        // introduction seen and terms agreed: the next start goes past both to the token check, where the
        // pre-member (201) reaches top and the start event carries the card rank's suffix
        assertFalse(PreferencesManager.isWaitingForTermsAgreement());
        assertEquals(TopActivity.class.getName(), start(AppDriver.launcherIntent()));
        assertTrue(logged("analytics event: start_pre_05"));
    }

    @Test
    public void returnFromIntroductionGoesOnOnce() throws Exception {
        AppDriver.startServers();
        // setup takes the opening screen through create, start and resume, after which it starts
        // the introduction.
        ActivityController<OpeningActivity> opening = Robolectric.buildActivity(OpeningActivity.class,
                AppDriver.launcherIntent()).setup();
        assertEquals(IntroductionActivity.class.getName(), nextScreen(30_000));
        // the system pauses the opening screen behind the introduction, returns its result and resumes it
        opening.pause().stop();
        // The result is delivered while the activity is stopped, before restart and resume,
        // matching the order the system uses.
        shadowOf(opening.get()).receiveResult(new Intent(c, IntroductionActivity.class), Activity.RESULT_OK, null);
        opening.restart().resume();
        assertEquals(TermsOfUseActivity.class.getName(), nextScreen(30_000));
        // A second start within three seconds would mean both the result and the resume moved the
        // start-up on; null shows it went on only once.
        assertNull(nextScreen(3_000));
    }

    @Test
    public void customerStatusDecidesNextScreen() throws Exception {
        AppDriver.startServers();
        // With the introduction, terms and member attributes all off, the start goes straight to
        // the token and status check.
        opening("none", false, false);
        // 406 (no member yet): multipurpose 1
        assertEquals(Multipurpose1Activity.class.getName(), start(AppDriver.launcherIntent()));
        // 401 (an access token the member API does not know): refresh, then the status again
        StandinServer.setCustomerStatus(cid(), "member");
        // Stores an access token the member API does not know; afterwards the stored token must
        // have been replaced by the refresh.
        tokens.setToken(c, "stale", null);
        assertEquals(TopActivity.class.getName(), start(AppDriver.launcherIntent()));
        assertNotEquals("stale", tokens.getAccessToken(c));
        // any other status: the member API's message in the closing dialog
        StandinServer.setCustomerStatus(cid(), "suspended");
        AppDriver.launch(AppDriver.launcherIntent());
        assertTrue(AppDriver.runUntil(() -> "このアカウントはご利用いただけません".equals(AppDriver.latestDialogText()), 30_000));
        // The dialog is already showing, so checking for a started screen needs no wait.
        assertNull(nextScreen(0));
    }

    @Test
    public void urlSchemeCommandsSkipTheStatus() throws Exception {
        AppDriver.startServers();
        opening("none", false, false);
        // errorTop reaches the top screen even though no member exists yet, while errorRegister
        // gives a member multipurpose 1, so the command decides and the status does not.
        assertEquals(TopActivity.class.getName(), start(urlScheme("errorTop")));
        StandinServer.setCustomerStatus(cid(), "member");
        assertEquals(Multipurpose1Activity.class.getName(), start(urlScheme("errorRegister")));
    }

    @Test
    public void nativeIntroductionThenMemberAttributesUntilDone() throws Exception {
        AppDriver.startServers();
        // Native introduction and member attributes on, terms off.
        opening("native", false, true);
        List<Activity> shown = new ArrayList<>();
        shown.add(AppDriver.launch(AppDriver.launcherIntent()));
        // The action closes the introduction when it comes up; the walk stops at the attribute
        // editor.
        Activity editor = AppDriver.followTo(MemberAttributeEditorActivity.class, 60_000, shown, activity -> {
            if (activity instanceof IntroductionActivity) {
                AppDriver.pageCommand(activity, "closeScreen", "{}");
            }
        });
        // Index 0 is the opening screen, so the introduction must be the first screen after it.
        assertTrue(shown.get(1) instanceof IntroductionActivity);
        assertTrue(PreferencesManager.getIsIntroductionAlreadyDisplayed());
        // Cleared so that the top screen found next is the one started by the editor's command.
        forgetStarted();
        AppDriver.pageCommand(editor, "didFinishRegistMemberAttributeView", "{}");
        assertEquals(TopActivity.class.getName(), nextScreen(10_000));
        // registration done: the next start goes on to the token check (406: multipurpose 1)
        assertFalse(PreferencesManager.isRegisterMemberStillToShow());
        assertEquals(Multipurpose1Activity.class.getName(), start(AppDriver.launcherIntent()));
    }

    @Test
    public void backDuringStartUpCloses() throws Exception {
        AppDriver.startServers();
        // Taken only as far as postCreate and not resumed, so the back key can be queued before
        // the start-up runs.
        ActivityController<OpeningActivity> controller = Robolectric.buildActivity(OpeningActivity.class,
                AppDriver.launcherIntent()).create().start().postCreate(null);
        Activity opening = controller.get();
        // the key arrives through the main looper ahead of the start-up's answers
        new Handler(Looper.getMainLooper()).post(() ->
                opening.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.resume();
        // The opening screen must finish, start no screen, and leave the access token empty.
        assertTrue(AppDriver.runUntil(opening::isFinishing, 30_000));
        assertNull(nextScreen(2_000));
        assertTrue(tokens.getAccessToken(c).isEmpty());
    }

    @Test
    public void versionDialogs() throws Exception {
        AppDriver.startServers();
        // a newer version and a newer bundle: the bundle is stored, the user closes the dialog and the start goes on
        System.setProperty("standin.latestVersion", "9.0.0");
        System.setProperty("standin.bundleVersion", "2.0.0");
        AppDriver.launch(AppDriver.launcherIntent());
        // The negative button closes the optional-update dialog. The start then goes on to the
        // introduction, with bundle version 2.0.0 stored and its top.html written into the files.
        dialog("dlg_new_version").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(IntroductionActivity.class.getName(), nextScreen(30_000));
        assertEquals("2.0.0", CommonResourceUpdater.getStoredVersion(c));
        assertTrue(new File(c.getFilesDir(), "common_resource/html/top.html").exists());
        // a required version: exit leaves the start where it is
        System.setProperty("standin.minVersion", "9.0.0");
        // A second opening screen starts with minVersion now set as well, so the dialog it shows
        // carries the exit text.
        ActivityController<OpeningActivity> forced = Robolectric.buildActivity(OpeningActivity.class, AppDriver.launcherIntent()).setup();
        dialog("dlg_new_version_exit").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Four seconds without a started screen shows that exit leaves the start-up where it is.
        assertNull(nextScreen(4_000));
        forced.pause();
    }

    @Test
    public void failedUpdateWaitsAndFailedHandshakeCloses() throws Exception {
        AppDriver.startServers();
        // an update is due but its bundle cannot be fetched: a toast, and the start waits
        System.setProperty("standin.bundleVersion", "2.0.0");
        // Points the bundle at a path in the cache directory that the test never creates, so
        // fetching it fails.
        System.setProperty("standin.bundle", new File(c.getCacheDir(), "missing").getPath());
        ActivityController<OpeningActivity> waiting = Robolectric.buildActivity(OpeningActivity.class, AppDriver.launcherIntent()).setup();
        String failed = LiteralManager.getInstance().getStr("dlg_update_data_false");
        // The toast only has to start with the failure literal, so any text after it is allowed.
        assertTrue(AppDriver.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed), 30_000));
        assertNull(nextScreen(4_000));
        waiting.pause();
        // Clears the update properties so the next start has no update due, before the member
        // fault is set.
        tearDown();
        // the member API unreachable at the handshake: the closing dialog, no tokens
        System.setProperty("standin.memberFault", "down");
        AppDriver.launch(AppDriver.launcherIntent());
        // The start-up's failure dialog must appear, with the tokens left empty and no screen
        // started.
        assertNotNull(dialog("app_initialize_ng"));
        assertTrue(tokens.getAccessToken(c).isEmpty());
        assertNull(nextScreen(0));
    }
}
