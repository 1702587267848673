/*
 * Builds the intent that lets the user take or pick a picture, then writes the returned result
 * into a file. The set given to createIntent chooses the camera, the gallery, or a chooser that
 * offers both. The Intent returned by that activity goes to saveResult, which prefers its data Uri
 * and copies those bytes, and otherwise compresses the camera's "data" Bitmap extra as JPEG.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * 写真の取得（カメラ・ギャラリー）
 */
public class SelectPicture {

    /**
     * 写真の取得元
     */
    public enum SourceCategory {
        Camera,
        Gallery
    }

    /**
     * 取得元に応じた Intent を作る。両方使える場合はギャラリーの選択にカメラを並べる
     */
    public static Intent createIntent(Set<SourceCategory> sourceCategory)
    {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without Gallery the camera intent is returned, even for an empty set.
        if (!sourceCategory.contains(SourceCategory.Gallery)) {
            return camera;
        }
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (!sourceCategory.contains(SourceCategory.Camera)) {
            return gallery;
        }
        Intent chooser = Intent.createChooser(gallery, null);
        // EXTRA_INITIAL_INTENTS adds the camera as an extra choice next to the apps that handle
        // the gallery intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
        return chooser;
    }

    /**
     * 取得結果（画像の Uri、またはカメラが返す "data" の Bitmap）をファイルに書き出す
     *
     * @return 書き出せたら true
     */
    public static boolean saveResult(Context context, Intent data, File file)
    {
        if (data == null) {
            return false;
        }
        Uri uri = data.getData();
        // The file is created or truncated before the source is known, so a false return after
        // this point can leave it empty.
        try (OutputStream out = new FileOutputStream(file)) {
            if (uri != null) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                }
                return true;
            }
            Bitmap bitmap = data.getParcelableExtra("data");
            // Quality 100 is the highest JPEG setting; a missing extra returns false.
            return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // Failures to open the file, open the Uri or copy bytes all end up here as false.
            return false;
        }
    }
}
