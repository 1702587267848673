/*
 * Hands work to other apps and system services through static helpers: web pages in
 * WebServiceActivity or an external app, mail, dialer and store intents, the clipboard, screen
 * brightness, and Code 128 barcode bitmaps drawn with ZXing and saved as PNG. Every intent except
 * the first store attempt goes through the private startActivity helper. That helper adds the
 * new-task flag for non-Activity contexts and logs, instead of throwing, when nothing can handle
 * the intent. brightnessIncrease and backToUserSetBrightness share one static weak reference, so
 * they are meant to be called as a pair.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;
import com.lv.imanara.module.basic.WebServiceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import jp.co.lorvilia.R;

/**
 * 端末機能・画面遷移まわりの共通処理
 */
public class CoreUtil {

    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 160;

    /** 画面を明るくしたActivity（backToUserSetBrightness で元に戻す） */
    private static WeakReference<Activity> sBrightenedActivity;

    /**
     * API・Webで使うユーザーエージェント
     */
    public static String getUserAgent(Context context) {
        // Built on each call from the OS release and device model, then the app identity string
        // resource and a fixed version suffix. For example, Android 14 on model X with identity Y
        // gives "Mozilla/5.0 (Linux; Android 14; X) Y/1.1.0".
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + context.getString(R.string.app_identify_name) + "/1.1.0";
    }

    /**
     * Webページを開く。url が空なら redirectParam からプラットフォームのリダイレクトURLを作る。
     * isInternalBrowser なら WebServiceActivity（setting の内容をextraで渡す）、そうでなければ外部ブラウザで開く。
     */
    public static void startWebBrowser(Context context, String url, String redirectParam, boolean isInternalBrowser,
                                       InternalWebBrowserSetting setting) {
        String targetUrl = url;
        // A non-empty url always wins, and redirectParam is used only when url is null or empty.
        // Uri.encode percent-encodes the parameter so characters such as & or = cannot split the
        // query string.
        if (TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(redirectParam)) {
            targetUrl = ModuleSettingManager.MA_BAAS_API_DOMAIN + "/redirect?param=" + Uri.encode(redirectParam);
        }
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtil.e("CoreUtil#startWebBrowser: no url");
            return;
        }
        Intent intent;
        if (isInternalBrowser) {
            // A null setting falls back to a default-constructed InternalWebBrowserSetting, so the
            // extras below read its fields without null checks.
            InternalWebBrowserSetting browserSetting = setting != null ? setting : new InternalWebBrowserSetting();
            intent = new Intent(context, WebServiceActivity.class);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_URL, targetUrl);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_TITLE, browserSetting.title);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_ENABLE_UP_BUTTON, browserSetting.upButtonEnable);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_APPEND_CID, browserSetting.appendCID);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_APPEND_IMANARA_ID, browserSetting.appendImanaraID);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_WINDOW_ID, browserSetting.windowID);
            intent.putExtra(WebServiceActivity.EXTRA_KEY_WITH_TOKEN, browserSetting.withToken);
            // スクラッチのページにはスクラッチ用のIDを付ける
            intent.putExtra(WebServiceActivity.EXTRA_KEY_APPEND_SCRATCH_IDS,
                    targetUrl.equals(context.getString(R.string.scratch_landing_page_url)));
        } else {
            // The URI goes to whichever installed app handles ACTION_VIEW for it. If none does,
            // the helper below only logs and nothing opens.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
        }
        startActivity(context, intent);
    }

    /**
     * メール作成画面を開く
     */
    public static void sendMail(Context context, String address, String title, String text) {
        // A null address becomes a bare "mailto:", so the composer still opens with no recipient.
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(context, intent);
    }

    /**
     * 電話番号を入れた状態でダイヤル画面を開く
     */
    public static void callTelephone(Context context, String tel) {
        if (TextUtils.isEmpty(tel)) {
            LogUtil.e("CoreUtil#callTelephone: no number");
            return;
        }
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * ストアでこのアプリのページを開く（ストアアプリが無ければWebのストア）
     */
    public static void startGooglePlay(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // Calls the Activity directly rather than the private helper, because the helper
            // swallows ActivityNotFoundException and the web fallback below would then never run.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(activity, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * 画面の明るさを最大にする（backToUserSetBrightness で戻す）
     */
    public static void brightnessIncrease(Activity activity) {
        setScreenBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
        // Only the most recent Activity is remembered. The weak reference lets a finished Activity
        // be collected even if the restore call never comes.
        sBrightenedActivity = new WeakReference<>(activity);
    }

    /**
     * brightnessIncrease で明るくした画面を、ユーザー設定の明るさに戻す
     */
    public static void backToUserSetBrightness() {
        // If the Activity was collected or brightnessIncrease was never called, nothing changes.
        // The reference is cleared either way, so a second call does nothing.
        Activity activity = sBrightenedActivity == null ? null : sBrightenedActivity.get();
        if (activity != null) {
            setScreenBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        }
        sBrightenedActivity = null;
    }

    private static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    /**
     * バーコード(CODE128)画像を作る。作れない値の場合は null
     */
    public static Bitmap createBarcodeImage(String contents) {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        try {
            // Code 128 rejects characters outside its set with IllegalArgumentException, which is
            // caught below along with WriterException, so the caller only ever sees null.
            BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Holds one ARGB int per matrix cell in row-major order. Cell (x, y) lands at y *
            // width + x, which matches the stride passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.e("CoreUtil#createBarcodeImage: " + e);
            return null;
        }
    }

    /**
     * バーコード画像を filesDir/&lt;番号&gt;.png に保存する（LocalStorage.exists で確認できる）
     */
    public static void saveBarcodeImage(String barcodeNumber, Context context) {
        // The same number always maps to the same file name, so saving again overwrites the
        // earlier PNG. Empty or unencodable numbers write nothing.
        Bitmap bitmap = createBarcodeImage(barcodeNumber);
        if (bitmap == null) {
            return;
        }
        File file = new File(context.getApplicationContext().getFilesDir(), barcodeNumber + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Failures are only logged and the method returns normally, so callers cannot tell
            // whether the file was written.
            LogUtil.e("CoreUtil#saveBarcodeImage: " + e);
        }
    }

    /**
     * 文字列をクリップボードにコピーする
     */
    public static void copyStringToClipBoard(String text, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 配色定数(ARGB)を View に渡す色にする
     */
    public static int createColorCode(int color) {
        return color;
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; without it the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("CoreUtil: no activity for " + intent);
        }
    }
}
