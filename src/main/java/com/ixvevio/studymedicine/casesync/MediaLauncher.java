/*
 * Starts the image list, image viewer, camera and audio recorder screens from an Activity or a
 * support Fragment, each under its own request code. It also builds the file paths those screens
 * receive. Photos go in an "aixueyi" folder under the public DCIM directory, and recordings go in
 * "record" under the app's music files directory. Both are named from the current time. Callers go
 * through the single INSTANCE, and the request codes let onActivityResult tell the returned
 * results apart.
 */
package com.ixvevio.studymedicine.casesync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ixvevio.studymedicine.audio.AudioRecordActivity;
import com.ixvevio.studymedicine.camera.CameraActivity;
import com.ixvevio.studymedicine.image.ImageListActivity;
import com.ixvevio.studymedicine.image.ImageViewActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * 处理多媒体数据的工具类
 * 打开图片列表、图片查看页、拍照和录音界面
 */
public final class MediaLauncher {
    //打开图片浏览活动请求ID
    public static final int IMAGE_LIST_REQUEST = 122;
    //打开图片查看请求ID
    public static final int IMAGE_VIEW_REQUEST = 603;
    //打开拍照请求ID
    public static final int CAMERA_REQUEST = 248;
    //录音请求ID
    public static final int AUDIO_REQUEST = 59;
    public static final int DEFAULT_REQUEST = 265;

    /**
     * Private so that INSTANCE is the only object.
     */
    private MediaLauncher() {
    }

    /**
     * 返回音频文件路径，不存在这个目录就创建目录
     *
     * @param context context
     * @return 音频文件路径
     */
    private String createAudioFilePath(@NonNull Context context) {
        // The directory comes from the given context, so a fragment caller must be attached for
        // its context to be non-null.
        String baseDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/record/";
        final File fileDir = new File(baseDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Names are built to the second as "yyyy-MM-dd HHmmss.m4a", so two recordings started
        // within the same second get the same path.
        final String fileName = new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date()) + ".m4a";
        return baseDir + fileName;
    }

    /**
     * 返回图片文件路径，不存在这个目录就创建目录
     *
     * @return 图片文件路径
     */
    private String createImageFilePath() {
        // Same directory as getImageDirectory, created here if missing before the timestamped
        // ".jpg" name is appended.
        String baseDir = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DCIM).getPath() + "/aixueyi/";
        final File fileDir = new File(baseDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        final String fileName = new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date()) + ".jpg";
        return baseDir + fileName;
    }

    public static final MediaLauncher INSTANCE=new MediaLauncher();

    /**
     * 获取图片路径存放目录
     *
     * @return 返回图片目录
     */
    public String getImageDirectory() {
        // Builds the path only; nothing is created here, unlike getImageFilePath.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getPath() + "/aixueyi/";
    }

    /**
     * 根据文件名获取图片路径，不存在图片目录就创建目录
     *
     * @param fileName 图片文件名, 不需要后缀名
     * @return 图片路径
     */
    public String getImageFilePath(@NonNull String fileName) {
        // The directory is created first, then ".jpg" is appended to the bare name: "scan1"
        // becomes ".../aixueyi/scan1.jpg".
        File f = new File(getImageDirectory());
        if (!f.exists()) {
            f.mkdirs();
        }
        return getImageDirectory() + fileName + ".jpg";
    }

    /**
     * 打开图片目录，选择图片
     *
     * @param activity activity
     */
    public void openImageList(@NonNull Activity activity) {
        // The result returns to this activity under IMAGE_LIST_REQUEST.
        activity.startActivityForResult(new Intent(activity, ImageListActivity.class), IMAGE_LIST_REQUEST);
    }

    /**
     * 打开图片查看页
     *
     * @param activity activity
     * @param filePath 图片路径
     */
    public void openImageView(@NonNull Activity activity, @NonNull String filePath) {
        // The viewer is started with IMAGE_VIEW_REQUEST so its result can be recognised.
        ImageViewActivity.Companion.start(activity, IMAGE_VIEW_REQUEST, filePath);
    }

    public void openImageViewWithFlag(@NonNull Activity activity, @NonNull String filePath, boolean isCase) {
        // Calls startAndHideDelete with the isCase flag and passes no request code.
        ImageViewActivity.Companion.startAndHideDelete(activity, filePath,isCase);
    }


    /**
     * 从fragment调用，打开图片目录
     *
     * @param fragment fragment
     */
    public void openImageListFromFragment(@NonNull Fragment fragment) {
        // Started through the fragment, so the result is delivered to the fragment's
        // onActivityResult rather than the activity's.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ImageListActivity.class), IMAGE_LIST_REQUEST);
    }

    /**
     * 从fragment打开图片查看页
     *
     * @param fragment fragment
     * @param filePath 图片路径
     */
    public void openImageViewFromFragment(@NonNull Fragment fragment, @NonNull String filePath) {
        ImageViewActivity.Companion.startFromFragment(fragment, IMAGE_VIEW_REQUEST, filePath);
    }

    /**
     * 打开相机拍照，存储卡未挂载时不打开
     *
     * @param activity activity
     */
    public void openCamera(@NonNull Activity activity) {
        // If storage isn't mounted, nothing is launched and the caller gets no result or callback.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CameraActivity.companion.start(activity, CAMERA_REQUEST, this.createImageFilePath());
        }
    }

    /**
     * 从fragment打开相机拍照，存储卡未挂载时不打开
     *
     * @param fragment fragment
     */
    public void openCameraFromFragment(@NonNull Fragment fragment) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CameraActivity.companion.startFromFragment(fragment, CAMERA_REQUEST, this.createImageFilePath());
        }
    }

    /**
     * 打开录音
     *
     * @param activity activity
     */
    public void openAudioRecorder(@NonNull Activity activity) {
        // The recording path is built from this activity's external files directory.
        AudioRecordActivity.Companion.launchForResult(activity, AUDIO_REQUEST, this.createAudioFilePath(activity));
    }

    /**
     * 从fragment打开录音
     *
     * @param fragment fragment
     */
    public void openAudioRecorderFromFragment(@NonNull Fragment fragment) {
        // fragment.getContext() is used for the path, so the fragment must be attached when this
        // is called.
        AudioRecordActivity.Companion.launchFromFragment(fragment, AUDIO_REQUEST, this.createAudioFilePath(fragment.getContext()));
    }

}
