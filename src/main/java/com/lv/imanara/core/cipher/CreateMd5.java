/*
 * Produces a lowercase hex MD5 of a UTF-8 string and a reversible character-by-character shift of
 * an ID, driven by an integer key.
 */
package com.lv.imanara.core.cipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5ダイジェストと、イマナラIDのパラメータ用符号化
 */
public class CreateMd5 {

    /**
     * 文字列(UTF-8)のMD5を小文字16進で返す
     */
    public static String createDigest(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0-255 stops negative bytes from sign-extending, so each of the 16
                // bytes yields exactly two hex digits and the result is 32 characters long.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this path is not expected at
            // runtime.
            throw new IllegalStateException(e);
        }
    }

    /**
     * イマナラIDを鍵の数値で1文字ずつずらす（元に戻せる符号化）。
     * 数字は0-9、英字は大文字・小文字それぞれの中で巡回させ、それ以外の文字はそのまま残すので、結果もURLにそのまま使える。
     * i文字目には key[i % key.length] を使う（負の値は逆向き）。
     */
    public static String createImanaraIdCipher(String imanaraId, int[] key) {
        if (imanaraId == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < imanaraId.length(); i++) {
            char c = imanaraId.charAt(i);
            // The key repeats over the ID; with a 3-element key, position 4 uses key[1]. An empty
            // key throws ArithmeticException for any non-empty ID.
            int shift = key[i % key.length];
            if (c >= '0' && c <= '9') {
                c = rotate(c, '0', 10, shift);
            } else if (c >= 'a' && c <= 'z') {
                c = rotate(c, 'a', 26, shift);
            } else if (c >= 'A' && c <= 'Z') {
                c = rotate(c, 'A', 26, shift);
            }
            builder.append(c);
        }
        return builder.toString();
    }

    private static char rotate(char c, char base, int size, int shift) {
        // floorMod keeps the result in range even for negative shifts: '8' shifted by 5 gives '3',
        // and 'b' shifted by -3 gives 'y'. Applying the negated key restores the original.
        return (char) (base + Math.floorMod(c - base + shift, size));
    }
}
