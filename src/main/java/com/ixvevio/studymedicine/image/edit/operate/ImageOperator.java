/*
 * Decodes a picture file and rescales it, keeping its proportions, to the largest size that fits a
 * measured layout.
 */
package com.ixvevio.studymedicine.image.edit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.LinearLayout;

/**
 * 编辑图片的准备工作：把原图缩放到显示区域的大小
 */
public final class ImageOperator {

    /**
     * The editor passes itself; sizes come from the layout handed to captureLayout.
     */
    public ImageOperator(Activity activity) {
    }

    /**
     * 读取图片文件，按比例缩放到刚好放进布局
     *
     * @param path   图片路径
     * @param layout 显示图片的布局，必须已经量好大小
     * @return 缩放后的图片
     */
    public Bitmap captureLayout(String path, LinearLayout layout) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The smaller ratio wins: a 3000x2000 picture in a 1080x1500 layout scales by 0.36 to
        // 1080x720, and a smaller picture is enlarged the same way.
        float scale = Math.min((float) layout.getWidth() / bitmap.getWidth(), (float) layout.getHeight() / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
