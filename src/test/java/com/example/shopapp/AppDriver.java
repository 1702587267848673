package com.example.shopapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.module.basic.TermsOfUseActivity;
import com.lv.imanara.module.basic.Multipurpose1Activity;
import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.basic.TopActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import jp.co.lorvilia.R;
import standin.server.StandinServer;

/**
 * Does the host's part for tests and the start: starts the server stand-ins, launches activities
 * from the intents the app starts, runs the main looper while the app's threads work, and reads
 * what a screen shows.
 */
public final class AppDriver {
    public static final int PORT = 18080;

    private AppDriver() {
    }

    public static void startServers() throws Exception {
        StandinServer.start(PORT);
    }

    /** Starts the app as a returning user (introduction seen, terms agreed) of the given member status, up to target. */
    public static <T extends Activity> T startAs(String customerStatus, Class<T> target) throws Exception {
        return startAs(customerStatus, target, launcherIntent());
    }

    /** The same from the given intent: the launcher's with a tapped push's extras, or a URL-scheme link. */
    public static <T extends Activity> T startAs(String customerStatus, Class<T> target, Intent intent) throws Exception {
        startServers();
        android.content.Context context = RuntimeEnvironment.getApplication();
        PreferencesManager.init(context);
        SharedPreferencesUtil.init(context);
        User.init(context);
        PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
        PreferencesManager.setAgreeToTerms(true);
        StandinServer.setCustomerStatus(User.getInstance().getCID(), customerStatus);
        List<Activity> shown = new ArrayList<>();
        shown.add(launch(intent));
        T activity = target.cast(followTo(target, 60_000, shown, null));
        // The top screen renews the access token after its customer data: wait for it
        runUntil(() -> !(activity instanceof TopActivity) || ShadowLog.getLogsForTag("shopapp").stream()
                .filter(log -> log.msg.contains("AccessToken updated")).count() >= 2, 10_000);
        // The start's screens are done with (a permission request stays to answer)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return activity;
    }

    /** The intent the launcher starts: the manifest's MAIN / LAUNCHER activity, found by the package manager. */
    public static Intent launcherIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** What a browser does with the URL: a GET with the headers, redirects followed; "status page". */
    public static String fetch(String url, java.util.Map<String, String> headers) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        headers.forEach(connection::setRequestProperty);
        int status = connection.getResponseCode();
        try (java.io.InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return status + " " + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Starts the activity the intent names; an HTML screen's page reports ready as it does on load. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            if (activity instanceof MACommonResourceHtmlActivity && !activity.isFinishing()) {
                pageCommand(activity, "informJsReady", "{}");
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the screen's page does when the user taps a control: window.app.command(name, json). */
    public static void pageCommand(Activity activity, String name, String json) {
        WebView webView = findWebView(activity.getWindow().getDecorView());
        Object app = shadowOf(webView).getJavascriptInterface("app");
        try {
            Method command = app.getClass().getMethod("command", String.class, String.class);
            command.setAccessible(true);
            command.invoke(app, name, json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, letting the app's threads work, until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity the app started, or null when it starts none within the time. */
    public static Intent nextStarted(long timeoutMs) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /**
     * Follows the activities the app starts, as the system would, until one of the given class is
     * shown: each is started from its intent, and a finished one's result goes back to the screen
     * that started it for a result. The user's part is left to the caller (onShown).
     */
    public static Activity followTo(Class<? extends Activity> target, long timeoutMs, List<Activity> shown,
                                    Consumer<Activity> onShown) {
        long end = System.currentTimeMillis() + timeoutMs;
        List<Activity[]> waiting = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
            runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null
                    || finishedChild(waiting), 200);
            for (Activity[] pair : new ArrayList<>(waiting)) {
                if (pair[1].isFinishing()) {
                    waiting.remove(pair);
                    shadowOf(pair[0]).receiveResult(pair[1].getIntent(), shadowOf(pair[1]).getResultCode(),
                            shadowOf(pair[1]).getResultIntent());
                }
            }
            if (next[0] == null || next[0].intent.getComponent() == null) {
                continue;
            }
            Activity starter = null;
            for (Activity a : shown) {
                starter = a.isFinishing() ? starter : a;
            }
            Activity activity = launch(next[0].intent);
            shown.add(activity);
            if (next[0].requestCode >= 0 && starter != null) {
                waiting.add(new Activity[]{starter, activity});
            }
            if (target.isInstance(activity)) {
                return activity;
            }
            if (onShown != null) {
                onShown.accept(activity);
            }
        }
        return null;
    }

    private static boolean finishedChild(List<Activity[]> waiting) {
        for (Activity[] pair : waiting) {
            if (pair[1].isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A first start from the launcher as a user goes through it: the introduction's finish button,
     * the terms' box and agree button, "later" on the member guide; up to the top screen.
     */
    public static Activity firstStart(List<Activity> shown) {
        shown.add(launch(launcherIntent()));
        return followTo(TopActivity.class, 60_000, shown, activity -> {
            if (activity instanceof IntroductionActivity) {
                pageCommand(activity, "closeScreen", "{}");
            } else if (activity instanceof TermsOfUseActivity) {
                activity.findViewById(R.id.checkBox).performClick();
                activity.findViewById(R.id.agree_button).performClick();
            } else if (activity instanceof Multipurpose1Activity) {
                pageCommand(activity, "nextActionInMultipurpose1", "{\"type\":\"later\"}");
            }
        });
    }

    public static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View message = dialog.findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : "(dialog)";
    }

    /** The user taps a button of the dialog on top: DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL. */
    public static void tapDialogButton(int which) {
        int id = which == android.content.DialogInterface.BUTTON_POSITIVE ? android.R.id.button1
                : which == android.content.DialogInterface.BUTTON_NEGATIVE ? android.R.id.button2 : android.R.id.button3;
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest data the app handed to the screen's page under the key, waiting for it up to 10 s; null if none. */
    public static JsonElement pageData(Activity activity, String key) {
        JsonElement[] found = new JsonElement[1];
        runUntil(() -> {
            List<String> scripts = ((PageDataShadow) Shadow.extract(findWebView(activity.getWindow().getDecorView()))).getScripts();
            for (int i = scripts.size() - 1; i >= 0 && found[0] == null; i--) {
                found[0] = JsonParser.parseString(scripts.get(i).replaceAll("^.*onAppData\\((.*)\\); }$", "$1")).getAsJsonObject().get(key);
            }
            return found[0] != null;
        }, 10_000);
        return found[0];
    }

    /** The user answers the permission request the activity waits on; the system returns it as that request's result. */
    public static String answerPermission(Activity activity, int result) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        return String.join(",", names);
    }

    /** The device's last position fix (GPS). */
    public static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** What a screen shows: title, texts, the page it loaded, dialog and toast. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== ").append(activity.getClass().getSimpleName());
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        sb.append("\n  title: ").append(title);
        List<String> texts = new ArrayList<>();
        List<String> pages = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, pages);
        if (!texts.isEmpty()) {
            sb.append("\n  texts: ").append(String.join(" | ", texts));
        }
        for (String page : pages) {
            sb.append("\n  page: ").append(page);
        }
        String dialog = latestDialogText();
        if (dialog != null) {
            sb.append("\n  dialog: ").append(dialog);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return sb.toString();
    }

    private static void collect(View view, List<String> texts, List<String> pages) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null) {
                pages.add(url);
            }
            for (String script : ((PageDataShadow) Shadow.extract(view)).getScripts()) {
                pages.add("data " + script.replaceAll("^.*onAppData\\((.*)\\); }$", "$1"));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, pages);
            }
        }
    }
}
