/*
 * Static helper that captures a receipt photo and uploads it. readReceipt launches the camera
 * through ActivityResultFragment and calls upload only on an OK result that carries a Bitmap in
 * the "data" extra while the activity is still alive. upload writes the bitmap as a JPEG into the
 * cache directory, sends it as a multipart part behind a non-cancelable progress dialog, and
 * reports the outcome in a dialog or through checkApiFailure.
 */
package com.lv.imanara.module.reciptocr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiUploadReceiptResult;
import com.lv.imanara.module.codereader.ActivityResultFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import retrofit.mime.TypedFile;

import rx.Observer;

/**
 * レシートOCR。カメラ画面を結果待ちで起動してレシートを撮影し、その画像（カメラが返す縮小画像）を送信して結果を表示する。
 * 画像はマルチパートの "receipt_image" で送る。
 */
public class ReceiptOCRReader {

    private static final String PART_NAME_RECEIPT_IMAGE = "receipt_image";
    private static final String RECEIPT_FILE_NAME = "receipt.jpg";

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ReceiptOCRReader() {
    }

    /**
     * レシートを撮影して送信する。撮影がキャンセルされた場合は何もしない
     */
    public static void readReceipt(MAActivity activity) {
        try {
            ActivityResultFragment.startForResult(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), (resultCode, data) -> {
                final Bitmap bitmap = data != null ? data.getParcelableExtra("data") : null;
                // isFinishing stops the upload and its dialogs from starting on a screen that
                // closed while the camera was open.
                if (resultCode != Activity.RESULT_OK || bitmap == null || activity.isFinishing()) {
                    return;
                }
                upload(activity, bitmap);
            });
        } catch (ActivityNotFoundException e) {
            LogUtil.e("ReceiptOCRReader: " + e.toString());
            MAToast.makeText(activity, "カメラを起動できませんでした", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 撮影した画像をファイルにして送信し、結果を表示する
     */
    private static void upload(MAActivity activity, Bitmap bitmap) {
        // Because the file name is fixed, each capture overwrites the previous file in the cache
        // directory.
        final File file = new File(activity.getCacheDir(), RECEIPT_FILE_NAME);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (IOException e) {
            LogUtil.e("ReceiptOCRReader save: " + e.toString());
            // A save failure is reported the same way as an API failure, with a null result.
            MaBaasApiUtil.checkApiFailure(null, activity, null);
            return;
        }
        final HashMap<String, TypedFile> parameter = new HashMap<>();
        parameter.put(PART_NAME_RECEIPT_IMAGE, new TypedFile("image/jpeg", file));

        final ProgressDialog waitDialog = new ProgressDialog(activity);
        waitDialog.setMessage("通信中");
        // Not cancelable, so it stays up until the request answers; both onError and onNext
        // dismiss it.
        waitDialog.setCancelable(false);
        waitDialog.show();
        MaBaasApiUtil.execUploadReceipt(parameter, activity.getWindowId(), activity.getUserAgent(),
                new Observer<MaBaasApiUploadReceiptResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("ReceiptOCRReader upload onError: " + e.getMessage());
                        waitDialog.dismiss();
                        MaBaasApiUtil.checkApiFailure(null, activity, null);
                    }

                    @Override
                    public void onNext(MaBaasApiUploadReceiptResult result) {
                        // The dialog is dismissed before the status check, so it closes on a
                        // failed reply too.
                        waitDialog.dismiss();
                        if (result == null || !"ok".equals(result.stat)) {
                            MaBaasApiUtil.checkApiFailure(result, activity, null);
                            return;
                        }
                        // 結果の文言があればそれを、なければ送信完了を表示する
                        DialogUtil.showOKDialog(activity, TextUtils.isEmpty(result.result) ? "レシートを送信しました" : result.result, null);
                    }
                }, e -> e);
    }
}
