/*
 * Rotates a bitmap by a whole number of degrees and returns a new, filtered bitmap of the whole
 * source; the private constructor keeps the class static-only.
 */
package com.ixvevio.studymedicine.casesync;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片旋转工具类
 */
public final class ImageRotator {

    private ImageRotator() {
    }

    /**
     * 旋转图片
     *
     * @param bitmap  原图
     * @param degrees 角度，正数顺时针，负数逆时针
     * @return 旋转后的新图
     */
    public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
