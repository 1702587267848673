/*
 * Robolectric tests that drive the top screen and the in-app browser through AppDriver's page
 * commands, waits and dialog helpers. The first test logs a member in on the local web server,
 * then checks what the top page is handed after a pause and resume, a badge taken from
 * preferences, the terms-then-register path, back moving the task to the background, and the same
 * data plus a network-error dialog once a system property makes the member call fail. The second
 * test opens WebServiceActivity in several ways and checks each request, link handling, basic
 * auth, load errors and back navigation. Each step relies on the screens and dialogs left by the
 * step before it, so their order matters.
 */
package com.lv.imanara.module.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.test.platform.app.InstrumentationRegistry;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.model.actor.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.co.lorvilia.R;
import jp.co.lorvilia.common.LorviLiaSharedPreferences;

/** The top screen and the in-app browser opened from it. */
@RunWith(RobolectricTestRunner.class)
public class TopAndBrowserTest {
    /**
     * Base page of the shop browser; the same string is passed to the link, error and page
     * callbacks, and its "?page=2" variant serves as an ordinary page link.
     */
    private static final String SHOP = "http://localhost:18080/web/online_shop";

    /** The user leaves the app and comes back: the member's data the page is then handed */
    private static String reopen(Activity top, String memberNumber) {
        // Pausing and then resuming the activity is what makes the top screen fetch the member's
        // data again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(top);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(top);
        // The wait's result is not asserted; if it times out, the failure shows up only in the
        // caller's comparison of the returned string.
        AppDriver.runUntil(() -> memberNumber.equals(AppDriver.pageData(top, "member_number").getAsString()), 20_000);
        // The six values are joined with spaces in this fixed order, barcode last, and the
        // caller's pattern depends on that order.
        return Stream.of("point", "point_expiration_date", "expire_point", "rank", "member_number", "barcode")
                .map(key -> AppDriver.pageData(top, key).getAsString()).collect(Collectors.joining(" "));
    }

    @Test
    public void topShowsCustomerDataAndBadgesFallsBackToCacheAndOpensRegistration() throws Exception {
        // The typed result lets the later steps reach activity methods directly.
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        // Log in on the members' page as 2900000000032 (320 points to 2025/12/31, 320 expiring, rank 08)
        HttpURLConnection login = (HttpURLConnection) new URL("http://localhost:18080/web/login/complete").openConnection();
        login.setDoOutput(true);
        // The app's CID is sent along with the number and password; the reopen below then waits
        // until that member number reaches the page.
        login.getOutputStream().write(("CID=" + User.getInstance().getCID() + "&number=2900000000032&password=0000").getBytes());
        assertEquals(200, login.getResponseCode());
        String page = reopen(top, "2900000000032");
        // The barcode value only has to end in the member number plus ".png", so any path in front
        // of it matches.
        assertTrue(page, page.matches("320 2025/12/31 320 08 2900000000032 .*2900000000032\\.png"));
        // The barcode image is also kept in local storage under the member number's file name.
        assertTrue(LocalStorage.exists(top, "2900000000032.png"));

        // The page reloads: badges from the preferences
        PreferencesManager.setNewlyBenefitsFlag(true);
        // informJsReady makes the activity hand the page its data again, so the badge reflects the
        // flag set just above.
        AppDriver.pageCommand(top, "informJsReady", "{}");
        assertTrue(AppDriver.pageData(top, "benefits").getAsJsonObject().get("badge").getAsBoolean());

        // Register with the terms pending: terms (701), then the register page
        PreferencesManager.setAgreeToTerms(false);
        AppDriver.pageCommand(top, "nextActionInMultipurpose1", "{\"type\":\"register\"}");
        // The list starts with the top screen and followTo adds each screen it passes, so index 1
        // is the first screen reached after the top.
        List<Activity> shown = new ArrayList<>(Arrays.asList(top));
        Activity web = AppDriver.followTo(WebServiceActivity.class, 20_000, shown, MemberGuideTest.AGREE);
        assertEquals(TermsOfUseActivity.class, shown.get(1).getClass());
        // The browser must have been given the register URL from the string resources, not a URL
        // typed into the test.
        assertEquals(top.getString(R.string.multipurpose_register_url), web.getIntent().getStringExtra(WebServiceActivity.EXTRA_KEY_URL));

        // Back sends the app to the background, the top screen stays
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both must hold: the task went to the background and the activity itself was not
        // finished.
        assertTrue(shadowOf(top).isTaskMovedToBack() && !top.isFinishing());

        // Member API down: the cached data and the network dialog
        System.setProperty("standin.memberFault", "down");
        try {
            assertEquals(page, reopen(top, "2900000000032"));
            assertTrue(AppDriver.runUntil(() -> top.getString(R.string.lorvilia_net_work_error_message)
                    .equals(AppDriver.latestDialogText()), 10_000));
        } finally {
            // Cleared in finally so that a failed assertion does not leave the member call failing
            // for later tests in the same JVM.
            System.clearProperty("standin.memberFault");
        }
    }

    /**
     * Sends a page command, then launches whatever the app started next within 20 seconds; the
     * cast fails if that is not the browser.
     */
    private static WebServiceActivity open(Activity from, String command, String json) {
        AppDriver.pageCommand(from, command, json);
        return (WebServiceActivity) AppDriver.launch(AppDriver.nextStarted(20_000));
    }

    /**
     * The WebView is found as the first child of its parent container, not by an id of its own.
     */
    private static WebView webView(Activity browser) {
        return (WebView) ((ViewGroup) browser.findViewById(R.id.webview_parent)).getChildAt(0);
    }

    /**
     * The up arrow counts as shown when the action bar's DISPLAY_HOME_AS_UP bit is set.
     */
    private static boolean upButton(WebServiceActivity browser) {
        return (browser.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private static String next() {
        Intent intent = AppDriver.nextStarted(5_000);
        // Explicit intents give the target class name; implicit ones, such as tel:, give their
        // data URI.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getData().toString();
    }

    @Test
    public void browserRequestsCommandsErrorsAndBack() throws Exception {
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        // POST with the CID, through OkHttp with the access token
        WebServiceActivity register = open(top, "nextActionInMultipurpose1", "{\"type\":\"register\"}");
        WebView registerView = webView(register);
        // The register page is loaded as HTML data with a base URL, so the test waits until the
        // shadow has recorded such a load and then reads that HTML.
        assertTrue(AppDriver.runUntil(() -> shadowOf(registerView).getLastLoadDataWithBaseURL() != null, 20_000));
        String page = shadowOf(registerView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("name=\"email\"") && page.contains(User.getInstance().getCID()));
        assertTrue(upButton(register));
        // A page that asks for the CID and the imanara ID: the token POST carries both
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A one-element array, because the handler lambda can only capture an effectively final
        // variable.
        String[] posted = new String[1];
        site.createContext("/", exchange -> {
            posted[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        site.start();
        try {
            open(top, "transWebContents", "{\"PARAM_KEY_OUTSIDE_URL\":\"http://localhost:" + site.getAddress().getPort() + "/\","
                    + "\"PARAM_KEY_BROWSE_TYPE\":\"int\",\"PARAM_KEY_WITH_TOKEN\":\"true\",\"appendCID\":\"true\",\"appendImanaraID\":\"true\"}");
            assertTrue(AppDriver.runUntil(() -> posted[0] != null, 20_000));
        } finally {
            // Stopped in finally so that the server is always shut down, even when the wait fails.
            site.stop(0);
        }
        // The body must hold the CID first and then a non-empty imanara_id.
        assertTrue(posted[0], posted[0].matches("CID=" + User.getInstance().getCID() + "&imanara_id=.+"));
        // GET with the token headers; a push-flagged page has no up button
        WebServiceActivity shop = open(top, "transWebContents", "{\"PARAM_KEY_OUTSIDE_URL\":\"" + SHOP + "\",\"PARAM_KEY_BROWSE_TYPE\":\"int\","
                + "\"PARAM_KEY_WITH_TOKEN\":\"true\",\"PARAM_TAB_PUSH_FLAG\":\"true\"}");
        WebView web = webView(shop);
        // The header must carry exactly the access token kept in LorviLiaSharedPreferences.
        assertEquals(LorviLiaSharedPreferences.getInstance().getAccessToken(shop), shadowOf(web).getLastAdditionalHttpHeaders().get("Access-Token"));
        assertFalse(upButton(shop));
        // Scratch: install id and app id on the URL
        WebServiceActivity scratch = open(top, "transScratch", "{}");
        // The landing URL resource is concatenated as it stands, so any "?" or "&" before
        // a_install_id has to be part of that resource.
        assertEquals(top.getString(R.string.scratch_landing_page_url) + "a_install_id=" + PreferencesManager.getInstallId()
                + "&n_shop_account_app_id=" + top.getString(R.string.shop_account_app_id), shadowOf(webView(scratch)).getLastLoadedUrl());

        // Links: the app's URL-scheme commands, tel, other pages
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true return means the WebView does not load the link itself; next() then reads the
        // screen or URI the app started instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "shopapp://?cmd=errorTop"));
        assertEquals(TopActivity.class.getName(), next());
        assertTrue(client.shouldOverrideUrlLoading(web, "shopapp://?cmd=errorRegister"));
        assertEquals(Multipurpose1Activity.class.getName(), next());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:0120000000"));
        assertEquals("tel:0120000000", next());
        // A device with no mail app: the link is taken and the page stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@example.com"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertFalse(shop.isFinishing());
        // An ordinary page on the same site returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, SHOP + "?page=2"));

        // Basic authentication: the dialog's OK lets the request go on
        String[] proceeded = new String[1];
        // The handler only records the user name it is given; after OK, an empty string shows that
        // the dialog passed empty credentials on.
        client.onReceivedHttpAuthRequest(web, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                proceeded[0] = username;
            }
        }, "localhost", "shop");
        AppDriver.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", proceeded[0]);

        // A failed load hides the page and tells the user
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", SHOP);
        // Both the error and the finished callback are needed: the page is hidden and the toast
        // shown once the failed load finishes.
        client.onPageFinished(web, SHOP);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("通信できませんでした", ShadowToast.getTextOfLatestToast());
        // The next page that loads shows again
        client.onPageStarted(web, SHOP, null);
        client.onPageFinished(web, SHOP);
        assertEquals(View.VISIBLE, web.getVisibility());

        // Back goes back through the page history, then closes the browser
        shadowOf(web).setCanGoBack(true);
        // While the WebView can go back, back steps through its history once and leaves the
        // browser open; when it can't, back finishes the browser.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(shop.isFinishing());
        shadowOf(web).setCanGoBack(false);
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shop.isFinishing());
        // The completeMail command sent through the register page's own client closes that
        // register browser.
        shadowOf(registerView).getWebViewClient().shouldOverrideUrlLoading(registerView, "shopapp://?cmd=completeMail");
        assertTrue(register.isFinishing());
    }
}
