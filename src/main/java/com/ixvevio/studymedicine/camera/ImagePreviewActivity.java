/*
 * Shows the picture at the path passed in the intent and lets the user confirm or reject it.
 * Confirming returns RESULT_OK with the same path under CameraActivity's extra key, which
 * CameraActivity passes on to its own caller. Going back returns RESULT_CANCELED, which leaves the
 * camera open for another shot. Glide's memory and disk caches are cleared before loading, and the
 * image is loaded with the request options from AttachmentImages.
 */
package com.ixvevio.studymedicine.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.AttachmentImages;

public final class ImagePreviewActivity extends  BaseActivity {
    private ImageView previewImage;
    private LinearLayout previewContainer;
    private ImageView backButton;
    private TextView confirmButton;
    private String imagePath;

    /**
     * Returns the path unchanged under CameraActivity's extra key, since CameraActivity reads its
     * result under that key.
     */
    private final void confirmSelection() {
        final Intent intent = new Intent();
        intent.putExtra(CameraActivity.companion.getExtraPath(), imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The cancelled result makes CameraActivity stay open instead of finishing, so the user
        // can retake the picture.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Null if the launcher passed no path; Glide then loads nothing into the view.
        imagePath = getIntent().getStringExtra(CameraActivity.companion.getExtraPath());

        final View containerView = this.findViewById(R.id.preview_linearLayout);
        previewContainer = (LinearLayout) containerView;

        final View previewView = this.findViewById(R.id.image_preview);
        previewImage = (ImageView) previewView;

        final View backView = this.findViewById(R.id.back);
        backButton = (ImageView) backView;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                onBackPressed();
            }
        });

        final View confirmView = this.findViewById(R.id.confirm);
        confirmButton = (TextView) confirmView;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                confirmSelection();
            }
        });

        // Pictures reuse one path, so cached copies are cleared to keep Glide from showing an
        // earlier picture saved at the same location.
        Glide.get((Context) this).clearMemory();
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                // Glide requires the disk cache to be cleared off the main thread; it runs
                // alongside the load that follows, not before it.
                Glide.get((Context) ImagePreviewActivity.this).clearDiskCache();
            }
        });

        final RequestBuilder<Drawable> requestBuilder = Glide.with((FragmentActivity) this).load(imagePath)
                .apply(AttachmentImages.INSTANCE.createRequestOptions());
        requestBuilder.into(previewImage);
    }

    public static final class ImagePreviewActivityCompanion {
        public final void start(final Activity activity, final int reqCode, final String path) {
            final Intent intent = new Intent((Context) activity, ImagePreviewActivity.class);
            intent.putExtra(CameraActivity.companion.getExtraPath(), path);
            activity.startActivityForResult(intent, reqCode);
        }

        private ImagePreviewActivityCompanion() {
        }
    }

    public static final ImagePreviewActivityCompanion companion = new ImagePreviewActivityCompanion();
}
