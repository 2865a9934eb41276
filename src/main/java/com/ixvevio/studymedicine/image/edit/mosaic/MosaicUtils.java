/*
 * Shrinks the picture to about 32 samples along its long side, then enlarges it back without
 * filtering so each sample becomes a flat block.
 */
package com.ixvevio.studymedicine.image.edit.mosaic;

import android.graphics.Bitmap;

/**
 * 马赛克工具类
 */
public final class MosaicUtils {

    private MosaicUtils() {
    }

    /**
     * 生成整张打了马赛克的图：边长约为长边 1/32 的色块
     *
     * @param bitmap 原图
     * @return 同样大小的马赛克图
     */
    public static Bitmap createMosaicBitmap(Bitmap bitmap) {
        // A 1280x960 picture gets block 40 and an intermediate size of 32x24; a long side under 64
        // gives block 1, which keeps full detail.
        int block = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 32);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / block),
                Math.max(1, bitmap.getHeight() / block), false);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
    }
}
