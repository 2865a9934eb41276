/*
 * Static helpers that format a year, month and day as text and encode a Bitmap as PNG bytes.
 */
package com.ixvevio.studymedicine.casesync;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class CommonUtils {
    //根据年月日转换成2018-01-01的形式，月份从0开始
    public static String formatDate(int year , int monthOfYear , int dayOfMonth) {
        // The month arrives zero-based, so one is added and padded to two digits: month 0 becomes
        // "01" and day 5 becomes "05".
        return String.format(Locale.CHINA , "%d-%02d-%02d" , year , monthOfYear + 1 , dayOfMonth);
    }

    //转换Bitmap 转换为 byte[]
    public static byte[] bitmapToBytes(Bitmap bitmap , boolean autoRecycle) {
        byte[] result = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. Recycling happens only after
        // compressing, because a recycled bitmap can't be read.
        bitmap.compress(Bitmap.CompressFormat.PNG , 100 , out);
        if (autoRecycle) {
            bitmap.recycle();
        }
        result = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
