/*
 * Edits one image whose path arrives in the intent. Once the image layout has a width, a
 * layout-sized capture of that image is written to a timestamp-named JPEG, and that file,
 * tempPath, becomes the working copy. Rotate left and right change the in-memory bitmap and
 * rewrite the file at once. Crop and mosaic switch to their own layout and rewrite the file only
 * on confirm. The isCropping and isMosaicing flags decide what cancel and confirm do. Confirm
 * outside both modes returns tempPath in the result under the edit-image key, and cancel returns
 * RESULT_CANCELED.
 */
package com.ixvevio.studymedicine.image.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.FileUtils;
import com.ixvevio.studymedicine.casesync.ImageRotator;
import com.ixvevio.studymedicine.casesync.MediaLauncher;
import com.ixvevio.studymedicine.image.edit.operate.ImageOperator;
import com.ixvevio.studymedicine.image.edit.crop.CropImageView;
import com.ixvevio.studymedicine.image.edit.mosaic.DrawMosaicView;
import com.ixvevio.studymedicine.image.edit.mosaic.MosaicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class EditImageActivity extends BaseActivity {

    /**
     * In-memory copy of the current edit; crop and mosaic reload it from tempPath before use,
     * while rotation turns it directly and then writes it back.
     */
    public Bitmap operateBitmap;
    public DrawMosaicView mosaicView;
    /**
     * Set once in onCreate, so the file that saveBitmap writes keeps one name for the whole
     * session.
     */
    public String currentFileName;
    public String originalPath;


    public TextView btnCancel;
    public TextView btnConfirm;
    public ImageView btnCrop;
    public ImageView btnTurnLeft;
    public ImageView btnTurnRight;
    public ImageView btnMosaic;
    public LinearLayout imageLayout;
    public LinearLayout bottomLayout;
    public ImageView showImage;
    public RelativeLayout cropLayout;
    public CropImageView cropImage;
    public RelativeLayout mosaicLayout;


    private String tempPath; //the path to the current temporarily saved image
    /**
     * When both flags are false the main view is showing, and there cancel and confirm close the
     * activity; cancel and confirm act on a mode only while its flag is the only one set.
     */
    private boolean isCropping;
    private boolean isMosaicing;

    // Loads the image once the image layout has been measured
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one sent. A tick that still finds width zero does nothing and
            // waits for the next one, while a nonzero width stops the timer before loading.
            switch (msg.what) {
                case 1:
                    if (EditImageActivity.this.getImageLayout().getWidth() != 0) {
                        EditImageActivity.this.getTimer().cancel();
                        EditImageActivity.initImage(EditImageActivity.this);
                    }
                    break;
            }
        }
    };
    private Timer timer = new Timer();
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // This runs on the Timer's background thread, so it only posts a message; the handler,
            // created with the activity on the main thread, does the view checks and loading
            // there.
            Message message = new Message();
            message.what = 1;
            EditImageActivity.this.getHandler().sendMessage(message);
        }
    };

    public ImageOperator imageOperator;

    /**
     * Called from the handler once the layout has a width.
     */
    public static final void initImage(EditImageActivity activity) {
        activity.loadCurrentImage();
    }

    /**
     * The capture is sized to the layout and saved first. operateBitmap is then decoded from that
     * file, so it always matches what tempPath holds. Every edit works on that file, so the editor
     * closes, cancelled, when it cannot be saved.
     */
    private void loadCurrentImage() {
        // captureLayout is given imageLayout, which is why loading waits until that layout has a
        // nonzero width.
        Bitmap resizeBmp = imageOperator.captureLayout(originalPath, imageLayout);
        showImage.setImageBitmap(resizeBmp);
        tempPath = this.saveBitmap(resizeBmp);
        if (tempPath == null) {
            this.finish();
            return;
        }
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(tempPath);
        operateBitmap = bitmap;
        cropImage.setImageBitmap(operateBitmap);
    }

    public final LinearLayout getImageLayout() {
        return this.imageLayout;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to the image directory under currentFileName,
     * creating the directory if it is absent. Returns the absolute path once the write has been
     * attempted, or null when external storage is not mounted or an IOException is thrown; a null
     * makes loadCurrentImage close the editor.
     */
    public final String saveBitmap(Bitmap bitmap) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String fileDir = MediaLauncher.INSTANCE.getImageDirectory();
            File desDir = new File(fileDir);
            if (!desDir.exists()) desDir.mkdir();
            String filePath = MediaLauncher.INSTANCE.getImageFilePath(currentFileName);
            File file = new File(filePath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    fos.flush();
                    fos.close();
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void initViews() {
        View view = this.findViewById(R.id.btn_cancel);
        this.btnCancel = (TextView) view;
        view = this.findViewById(R.id.btn_confirm);
        this.btnConfirm = (TextView) view;
        view = this.findViewById(R.id.crop);
        this.btnCrop = (ImageView) view;
        view = this.findViewById(R.id.turn_left);
        this.btnTurnLeft = (ImageView) view;
        view = this.findViewById(R.id.turn_right);
        this.btnTurnRight = (ImageView) view;
        view = this.findViewById(R.id.mosaic);
        this.btnMosaic = (ImageView) view;
        view = this.findViewById(R.id.image_layout);
        this.imageLayout = (LinearLayout) view;
        view = this.findViewById(R.id.image_show);
        this.showImage = (ImageView) view;
        view = this.findViewById(R.id.bottom_layout);
        this.bottomLayout = (LinearLayout) view;
        view = this.findViewById(R.id.crop_layout);
        this.cropLayout = (RelativeLayout) view;
        view = this.findViewById(R.id.crop_view);
        this.cropImage = (CropImageView) view;
        view = this.findViewById(R.id.mosaic_layout);
        this.mosaicLayout = (RelativeLayout) view;
        view = this.findViewById(R.id.mosaic_view);
        this.mosaicView = (DrawMosaicView) view;
    }

    /**
     * Every button routes to onClick below, which switches on the view id.
     */
    public final void setClickListeners() {
        this.btnCancel.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);
        this.btnCrop.setOnClickListener(this);
        this.btnTurnLeft.setOnClickListener(this);
        this.btnTurnRight.setOnClickListener(this);
        this.btnMosaic.setOnClickListener(this);
    }

    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * Within cancel and confirm the three checks are mutually exclusive on the flags, so at most
     * one branch runs per click. Crop and mosaic confirms write their result to tempPath and then
     * decode it back, so operateBitmap, the file and showImage agree.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        Bitmap bitmap;
        switch (view.getId()) {
            case R.id.btn_cancel:
                // In the main view, close with RESULT_CANCELED and no data.
                if (!this.isCropping && !this.isMosaicing) {
                    this.setResult(RESULT_CANCELED);
                    this.finish();
                }

                // Leaving crop mode drops the selection; tempPath is untouched, so the shown image
                // stays the same.
                if (this.isCropping && !this.isMosaicing) {
                    this.isCropping = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.imageLayout.setVisibility(View.VISIBLE);
                    this.cropLayout.setVisibility(View.INVISIBLE);
                }

                if (this.isMosaicing && !this.isCropping) {
                    this.isMosaicing = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.imageLayout.setVisibility(View.VISIBLE);
                    this.mosaicLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_confirm:
                if (!this.isCropping && !this.isMosaicing) {
                    intent = new Intent();
                    // tempPath holds every confirmed crop, mosaic and rotation, so the caller
                    // receives the path of the edited file.
                    intent.putExtra(AppConstants.INSTANCE.getEditImagePathKey(), tempPath); //返回最新照片路径
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                }

                if (this.isCropping && !this.isMosaicing) {
                    this.isCropping = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.imageLayout.setVisibility(View.VISIBLE);
                    this.cropLayout.setVisibility(View.INVISIBLE);
                    // The cropped region overwrites the working file, and the decode below reloads
                    // it so later edits start from the crop.
                    FileUtils.saveBitmap(this.cropImage.getCroppedImage(), tempPath, 100); //保存裁剪的图片
                    bitmap = android.graphics.BitmapFactory.decodeFile(tempPath);
                    operateBitmap = bitmap;
                    this.showImage.setImageBitmap(operateBitmap);
                }

                if (this.isMosaicing && !this.isCropping) {
                    this.isMosaicing = false;
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.imageLayout.setVisibility(View.VISIBLE);
                    this.mosaicLayout.setVisibility(View.GONE);
                    // The same write-then-reload as crop, using the bitmap painted in mosaicView.
                    FileUtils.saveBitmap(this.mosaicView.getMosaicBitmap(), tempPath, 100);
                    bitmap = android.graphics.BitmapFactory.decodeFile(tempPath);
                    operateBitmap = bitmap;
                    this.showImage.setImageBitmap(operateBitmap);
                }
                break;
            case R.id.crop:
                this.isCropping = true;
                this.bottomLayout.setVisibility(View.GONE);
                this.imageLayout.setVisibility(View.GONE);
                this.cropLayout.setVisibility(View.VISIBLE);
                Bitmap cornerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.crop_button);
                this.cropImage.setCropOverlayCornerBitmap(cornerBitmap); // 设置每个角的位图
                bitmap = android.graphics.BitmapFactory.decodeFile(tempPath);//从临时文件中获得图片
                operateBitmap = bitmap;
                // The crop view gets the freshly decoded file, so it starts from all confirmed
                // edits, rotations included.
                this.cropImage.setImageBitmap(operateBitmap);
                this.cropImage.setGuidelines(1);
                this.cropImage.setFixedAspectRatio(false); //设置裁剪框的比例是否固定
                break;
            case R.id.turn_left:
                // Turns by -90 with no mode change: the result becomes operateBitmap and is
                // written to tempPath at once, so repeated turns add up.
                bitmap = ImageRotator.rotateImage(this.operateBitmap, -90);
                operateBitmap = bitmap;
                FileUtils.saveBitmap(this.operateBitmap, tempPath, 100); //保存翻转的图片
                this.showImage.setImageBitmap(this.operateBitmap);
                break;
            case R.id.turn_right:
                // Mirror of turn_left with 90.
                bitmap = ImageRotator.rotateImage(this.operateBitmap, 90);
                operateBitmap = bitmap;
                FileUtils.saveBitmap(this.operateBitmap, tempPath, 100); //保存翻转的图片
                this.showImage.setImageBitmap(this.operateBitmap);
                break;
            case R.id.mosaic:
                this.isMosaicing = true;
                this.bottomLayout.setVisibility(View.GONE);
                this.imageLayout.setVisibility(View.GONE);
                this.mosaicLayout.setVisibility(View.VISIBLE);
                // The current file becomes the background, and a mosaic copy made from the same
                // decoded file is passed as the mosaic resource.
                this.mosaicView.setMosaicBackgroundResource(tempPath); //设置为马赛克的背景图片，其实也就是从临时文件中获取当前图片
                bitmap = android.graphics.BitmapFactory.decodeFile(tempPath);
                operateBitmap = bitmap;
                Bitmap mosaicBitmap = MosaicUtils.createMosaicBitmap(this.operateBitmap);
                this.mosaicView.setMosaicResource(mosaicBitmap);
                this.mosaicView.setMosaicBrushWidth(30);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_image);
        // The pattern yyyy-MM-dd HHmmss gives the date, a space, then six time digits; it is fixed
        // here before any save.
        currentFileName = (new SimpleDateFormat("yyyy-MM-dd HHmmss")).format(new Date()); //默认的文件名是现在的日期
        // Path of the image to edit, read under the original-path key; it is used only once the
        // layout is measured.
        String origin = this.getIntent().getStringExtra(AppConstants.INSTANCE.getOriginalPathKey());
        originalPath = origin;
        this.initViews();
        this.setClickListeners();
        // imageOperator must exist before loadCurrentImage, which onPostCreate may call straight
        // away.
        this.imageOperator = new ImageOperator(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A width of zero means imageLayout has not been measured yet, so polling starts: the
        // first tick comes after 10 ms, then one every 1000 ms until the handler sees a width.
        if (this.imageLayout.getWidth() == 0) { // Layout的width为零,所以界面还没创建,需要延迟一段时间
            this.timer.schedule(this.timerTask, 10, 1000);
        } else {
            // Already measured, so the image loads at once without the timer.
            this.loadCurrentImage();
        }

    }

    /**
     * Exposed so the handler can cancel polling.
     */
    public final Timer getTimer() {
        return this.timer;
    }
}
