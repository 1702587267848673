/*
 * Reads the EXIF orientation tag of the image file at path and returns a copy of the bitmap turned
 * to match. Only the 90, 180 and 270 degree rotation values cause a copy; a missing tag, any other
 * value, such as a mirrored orientation, or an unreadable file returns the given bitmap unchanged.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Exif の向き情報に合わせて画像を回転する
 */
public class ExifUtil {

    public static Bitmap rotateBitmap(String path, Bitmap bitmap)
    {
        int degrees;
        try {
            // A file without the tag reads as ORIENTATION_NORMAL and takes the default branch.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With 90 or 270 the result swaps width and height, e.g. 400x300 becomes 300x400; true
        // turns on filtering while resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
