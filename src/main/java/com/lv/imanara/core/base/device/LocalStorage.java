/*
 * Reads files from the app's private files directory, always resolved through the application
 * context so the caller's Context type does not matter. For common resources a copy stored under
 * filesDir takes priority over the asset of the same relative path, and the whole content is
 * returned as one UTF-8 string.
 */
package com.lv.imanara.core.base.device;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * アプリ内部ストレージ(filesDir)のファイル操作
 */
public class LocalStorage {

    /** コモンリソースの保存先フォルダ名（filesDir 直下、assets 直下とも同じ名前） */
    public static final String COMMON_RESOURCE_DIR = "common_resource";

    /**
     * filesDir 直下にファイルがあるか
     */
    public static boolean exists(Context context, String fileName) {
        // Checks only directly under filesDir; fileName with subfolders resolves relative to it.
        return new File(context.getApplicationContext().getFilesDir(), fileName).exists();
    }

    /**
     * コモンリソースのファイルを文字列(UTF-8)で読む。
     * 更新済みのもの(filesDir/common_resource/)があればそれを、無ければ assets/common_resource/ の同梱版を読む。
     */
    public static String readCommonResource(Context context, String path) throws IOException {
        File stored = new File(new File(context.getApplicationContext().getFilesDir(), COMMON_RESOURCE_DIR), path);
        // Only the stored file's existence chooses the source; if the asset is also missing, open
        // throws FileNotFoundException, an IOException, and try-with-resources closes whichever
        // stream was opened.
        try (InputStream in = stored.exists()
                ? new FileInputStream(stored)
                : context.getAssets().open(COMMON_RESOURCE_DIR + "/" + path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream; chunks of up to 8192 bytes are collected first, so
            // a UTF-8 character split across two chunks still decodes correctly in the single
            // conversion below.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
