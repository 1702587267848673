/*
 * IntentService that turns a temporary photo into a stored image and thumbnail. start packs the
 * source path and a ResultReceiver into an intent. On the worker thread, onHandleIntent decodes
 * the file at a reduced sample size with Exif rotation, writes two JPEGs with one timestamped name
 * into the image and thumbnail directories, deletes the source, and reports RESULT_OK or
 * RESULT_NG. Sizes and JPEG quality come from the ImageSetting injected in onCreate, which the
 * framework calls before any intent is handled.
 */
package com.lv.imanara.module.sizewithmemo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Size;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.lv.imanara.module.sizewithmemo.utility.ExifUtil;
import com.lv.imanara.module.sizewithmemo.utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

/**
 * 取得した写真（一時ファイル）を、向きを直して縮小した画像とサムネイルに保存する。
 * 結果は ResultReceiver へ返す（RESULT_OK のとき画像とサムネイルのパス）
 */
public class BitmapSaveService extends IntentService {
    public static final int RESULT_OK = 1;
    public static final int RESULT_NG = 0;
    public static final String RESULT_KEY_IMAGE_PATH = "RESULT_KEY_IMAGE_PATH";
    public static final String RESULT_KEY_THUMBNAIL_PATH = "RESULT_KEY_THUMBNAIL_PATH";
    static final String EXTRA_SOURCE_PATH = "EXTRA_SOURCE_PATH";
    static final String EXTRA_RESULT_RECEIVER = "EXTRA_RESULT_RECEIVER";

    @Inject
    ImageSetting mImageSetting;

    public BitmapSaveService() {
        super("BitmapSaveService");
    }

    public static void start(Context context, String sourcePath, ResultReceiver resultReceiver)
    {
        Intent intent = new Intent(context, BitmapSaveService.class);
        intent.putExtra(EXTRA_SOURCE_PATH, sourcePath);
        intent.putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
        context.startService(intent);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        DaggerSizeWithMemoComponent.builder().context(this).build().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        String sourcePath = intent.getStringExtra(EXTRA_SOURCE_PATH);
        ResultReceiver resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        Utils utils = new Utils(this);
        // A millisecond timestamp names the files, and the image and thumbnail share that name in
        // their separate directories.
        String name = "memo_" + System.currentTimeMillis() + ".jpg";
        File image = new File(utils.getImageDirectory(), name);
        File thumbnail = new File(utils.getThumbnailDirectory(), name);

        Bitmap bitmap = decode(sourcePath, mImageSetting.getImageMaxSize());
        // The thumbnail is written only if the main image was, and nothing is written when
        // decoding fails.
        boolean saved = bitmap != null
                && save(bitmap, mImageSetting.getImageMaxSize(), image)
                && save(bitmap, mImageSetting.getThumbnailSize(), thumbnail);
        // The source file is deleted whatever the outcome.
        new File(sourcePath).delete();

        Bundle result = new Bundle();
        // Both paths are sent even with RESULT_NG, when the files may be missing.
        result.putString(RESULT_KEY_IMAGE_PATH, image.getPath());
        result.putString(RESULT_KEY_THUMBNAIL_PATH, thumbnail.getPath());
        resultReceiver.send(saved ? RESULT_OK : RESULT_NG, result);
    }

    /**
     * 最大の大きさに近い縮尺で読み込み、Exif の向きに回す
     */
    private static Bitmap decode(String path, Size maxSize)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass that fills outWidth and outHeight without allocating pixels; if the
        // file cannot be decoded they are -1, the loop below does not run and the sample size
        // stays 1.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still reach the maximum on either
        // side. For example, 4000x3000 with a maximum of 1000x1000 gives 4000/2=2000, so 2; then
        // 4000/4=1000, so 4; then 500 and 375 stop the loop, and the image decodes at 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= maxSize.getWidth()
                || options.outHeight / (options.inSampleSize * 2) >= maxSize.getHeight()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : ExifUtil.rotateBitmap(path, bitmap);
    }

    /**
     * 縦横比を保って size に収めた JPEG を書く
     */
    private boolean save(Bitmap bitmap, Size size, File file)
    {
        // The scale is capped at 1, so images only shrink, and the smaller axis ratio keeps the
        // aspect ratio; for example, 1000x750 into 200x200 gives 0.2 and 200x150.
        float scale = Math.min(1f, Math.min((float) size.getWidth() / bitmap.getWidth(),
                (float) size.getHeight() / bitmap.getHeight()));
        // Math.max keeps each side at least one pixel for very thin images.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, mImageSetting.getJpegQuality(), out);
        } catch (IOException e) {
            // A write failure returns false, so onHandleIntent sends RESULT_NG.
            return false;
        }
    }
}
