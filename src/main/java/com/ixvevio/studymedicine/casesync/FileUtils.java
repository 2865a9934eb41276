/*
 * File helpers for saving bitmaps as JPEG, creating files together with their parent directories,
 * streaming a response body to disk, and deleting files. saveBitmap calls deleteFile and then
 * createFileIfAbsent, so each save starts from a new empty file. I/O errors are printed or turned
 * into return values rather than thrown.
 */
package com.ixvevio.studymedicine.casesync;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */

public class FileUtils {
    //SD卡根路径
    public static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    //相机根目录
    public static String cameraDirectory = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";

    /**
     * 位图保存为图片文件
     *
     * @param bitmap      图位图
     * @param filePath    图片保存路径
     * @param compression 压缩质量
     */
    public static void saveBitmap(Bitmap bitmap, String filePath, int compression) {
        try {
            // Removes any previous file at this path, so the next call creates a new one.
            deleteFile(filePath);
            //创建文件
            if (FileUtils.createFileIfAbsent(filePath)) {
                //创建文件输出流
                FileOutputStream fos = new FileOutputStream(filePath);
                try {
                    //转换图片为jpg格式保存(压缩)
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, compression, fos)) {
                        fos.flush();
                    }
                } finally {
                    //释放
                    fos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建文件
     *
     * @param filePath 文件路径
     * @return 新建文件时为createNewFile的结果，其余情况为true
     */
    public static boolean createFileIfAbsent(String filePath) {
        try {
            //文件
            File file = new File(filePath);
            // Only a missing file is created, along with its parent directories. An existing file
            // is left untouched and reported as true, and so is a creation attempt that throws.
            if (!file.exists()) {
                //父目录不存在
                if (!file.getParentFile().exists()) {
                    //创建父目录
                    file.getParentFile().mkdirs();
                }
                //创建新文件
                return file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //已存在或创建出错
        return true;
    }

    /**
     * 下载文件
     *
     * @param filePath 文件路径
     * @param body     body
     * @return 写入了数据时为true
     */
    public static boolean downloadFile(String filePath, ResponseBody body) {
        File file = new File(filePath);
        // Any earlier file at this path is removed before writing; the result of the delete isn't
        // checked.
        if (file.exists()) {
            file.delete();
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            try {
                byte[] buf = new byte[1024 * 4];
                //文件总大小
                long total = body.contentLength();
                long fileSizeDownloaded = 0;
                is = body.byteStream();
                os = new FileOutputStream(file);
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    fileSizeDownloaded += len;
                    Log.d("Download", "file download: " + fileSizeDownloaded + " of " + total);
                }
                os.flush();
                // A body with no bytes returns false, even though an empty file was created.
                return fileSizeDownloaded > 0;
            } catch (IOException e) {
                // A read or write failure returns false, and the finally block still closes
                // whichever streams were opened.
                return false;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            //关闭流出错
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     * @return 文件存在且删除成功时为true
     */
    public static boolean deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            // Returns true only when the file existed and delete succeeded. A missing file or any
            // exception gives false.
            if (file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
