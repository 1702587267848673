/*
 * Reads barcodes and QR codes through an external scanner app started with the ZXing SCAN intent
 * and a scan mode extra, then routes the text. A barcode goes to the current page or to a dialog,
 * a QR code runs as an app command, and a check-in QR code is handed to a new check-in executor.
 * scan holds the shared path: it launches through ActivityResultFragment and filters the result
 * before calling the listener for each mode.
 */
package com.lv.imanara.module.codereader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.module.stamp.ExplicitCheckInExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * バーコード・QRコードの読み取り。読み取りはスキャナ画面（ZXing の SCAN インテント）を結果待ちで起動して行う。
 * <ul>
 * <li>バーコード: 読み取った番号を表示中のページへ渡す（{"barcode": 番号}）。ページでない画面ではダイアログで表示する</li>
 * <li>QRコード: 内容をプッシュ・URLスキームと同じコマンド（"news"、"shop_detail:店舗ID"、http の URL など）として実行する</li>
 * <li>チェックイン用QRコード: 内容をキーにしてチェックインする</li>
 * </ul>
 */
public class CodeReader {

    /**
     * The action and extra names follow the ZXing scanner's intent interface, and the result
     * arrives under SCAN_RESULT.
     */
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String EXTRA_SCAN_MODE = "SCAN_MODE";
    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    private static final String SCAN_MODE_BARCODE = "ONE_D_MODE";
    private static final String SCAN_MODE_QR_CODE = "QR_CODE_MODE";

    private interface OnCodeReadListener {
        void onCodeRead(String code);
    }

    private CodeReader() {
    }

    /**
     * バーコードを読み取る
     */
    public static void readBarcode(MAActivity activity) {
        scan(activity, SCAN_MODE_BARCODE, code -> {
            // Only an HTML page screen can take the value through executeJavaScriptFunction; any
            // other screen shows it in an OK dialog.
            if (activity instanceof MACommonResourceHtmlActivity) {
                Map<String, Object> map = new HashMap<>();
                map.put("barcode", code);
                ((MACommonResourceHtmlActivity) activity).executeJavaScriptFunction(map);
            } else {
                DialogUtil.showOKDialog(activity, code, null);
            }
        });
    }

    /**
     * QRコードを読み取り、内容をコマンドとして実行する
     */
    public static void readQRCode(MAActivity activity) {
        scan(activity, SCAN_MODE_QR_CODE, code -> new Logic(activity).gcmCommandTranslate(code, false, false));
    }

    /**
     * チェックイン用のQRコードを読み取り、チェックインする
     */
    public static void readQRCodeForCheckIn(MAActivity activity) {
        scan(activity, SCAN_MODE_QR_CODE, code -> {
            // The executor is stored on the activity's field before use, replacing any earlier
            // one, so the activity holds the executor that is checking in.
            activity.mExplicitCheckInExecutor = new ExplicitCheckInExecutor(activity);
            activity.mExplicitCheckInExecutor.checkInWithQRCode(code);
        });
    }

    /**
     * スキャナ画面を結果待ちで起動し、読み取れた内容を listener へ渡す。キャンセル・空の結果では何もしない
     */
    private static void scan(MAActivity activity, String scanMode, OnCodeReadListener listener) {
        final Intent intent = new Intent(ACTION_SCAN);
        intent.putExtra(EXTRA_SCAN_MODE, scanMode);
        try {
            ActivityResultFragment.startForResult(activity, intent, (resultCode, data) -> {
                final String code = data != null ? data.getStringExtra(EXTRA_SCAN_RESULT) : null;
                LogUtil.d("CodeReader result: " + resultCode);
                // The code is used only if the scan returned OK, the text is non-empty and the
                // activity isn't finishing, since the result can arrive after the user has left
                // the screen.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(code) && !activity.isFinishing()) {
                    listener.onCodeRead(code);
                }
            });
        } catch (ActivityNotFoundException e) {
            // startForResult rethrows ActivityNotFoundException when no installed app handles the
            // SCAN action, and a toast is shown instead.
            LogUtil.e("CodeReader: " + e.toString());
            MAToast.makeText(activity, "コードを読み取るアプリが見つかりません", Toast.LENGTH_LONG).show();
        }
    }
}
