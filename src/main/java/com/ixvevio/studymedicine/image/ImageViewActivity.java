/*
 * Full-screen viewer for one image whose path comes in the launching Intent. The back button calls
 * onBackPressed. Delete finishes with RESULT_OK, carrying action type 1 and the shown path. The
 * only_show extra hides the delete button. The Companion builds launch Intents: start and
 * startFromFragment expect a result, while startAndHideDelete uses plain startActivity, so no
 * result comes back from it.
 */
package com.ixvevio.studymedicine.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixvevio.studymedicine.BaseActivity;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.AttachmentImages;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageViewActivity extends BaseActivity {

    public static final Companion Companion = new Companion();
    /**
     * Extra keys shared by the launch Intents and the result Intent; the Companion getters read
     * the same values.
     */
    private static String keyPath = "path";
    private static String keyOnlyShow = "only_show";
    private static String keyActionType = "action_type";
    /**
     * Action type that onDelete puts in its result.
     */
    private static int defaultActionType = 1;
    private static final int requestCode = 2;
    private ImageView backButton;
    private ImageView imageView;
    private TextView editButton;
    private TextView deleteButton;
    /**
     * Set in loadImage and returned by onDelete; it is null when the Intent had no path.
     */
    private String imagePath;

    public static final String getKeyPath () {
        return ImageViewActivity.keyPath;
    }

    public static final String getKeyOnlyShow () {
        return keyOnlyShow;
    }

    public static final String getKeyActionType () {
        return keyActionType;
    }

    public static final int getDefaultActionType () {
        return defaultActionType;
    }

    private final void loadImage () {
        final String path = this.getIntent().getStringExtra(ImageViewActivity.Companion.getKeyPath());
        this.imagePath = path;
        // A null or empty path skips Glide, leaving the view without an image.
        if ((path != null) && path.length() > 0) {
            RequestBuilder<Drawable> request = Glide.with((FragmentActivity) this).load(this.imagePath).apply( AttachmentImages.INSTANCE.createRequestOptions());
            request.into(this.imageView);
        }

    }

    private final void onEdit () {
    }

    private final void onDelete () {
        Intent intent = new Intent();
        // The result tells the launcher which action happened and for which path.
        intent.putExtra(ImageViewActivity.Companion.getKeyActionType(), ImageViewActivity.Companion.getDefaultActionType());
        intent.putExtra(ImageViewActivity.Companion.getKeyPath(), this.imagePath);
        // RESULT_OK reaches the caller's onActivityResult only when the activity was launched for
        // a result, as start and startFromFragment do.
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onCreate ( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_view);
        View view = this.findViewById(R.id.back);
        this.backButton = (ImageView)view;
        ImageView back = this.backButton;

        back.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick( View it) {
                ImageViewActivity.this.onBackPressed();
            }
        }));
        view = this.findViewById(R.id.image_container);
        this.imageView = (ImageView)view;
        view = this.findViewById(R.id.edit_image);
        this.editButton = (TextView)view;
        view = this.findViewById(R.id.delete_image);
        this.deleteButton = (TextView)view;
        TextView button = this.editButton;

        button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick( View it) {
                ImageViewActivity.this.onEdit();
            }
        }));
        button = this.deleteButton;

        button.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick( View it) {
                ImageViewActivity.this.onDelete();
            }
        }));
        // Defaults to false, so the delete button stays visible unless the launcher asks
        // otherwise.
        boolean onlyShow = this.getIntent().getBooleanExtra(ImageViewActivity.Companion.getKeyOnlyShow(), false);
        if (onlyShow) {
            button = this.deleteButton;

            button.setVisibility(View.GONE);
        }

        // Called last, after imageView is bound, because loadImage draws into it.
        this.loadImage();
    }

    public static final class Companion {

        /**
         * The Companion getters delegate to the outer static getters, so both read the same key
         * values.
         */
        public final String getKeyPath() {
            return ImageViewActivity.getKeyPath();
        }

        private Companion() {
        }

        /**
         * The caller's requestCode is returned with onDelete's result in the caller's
         * onActivityResult.
         */
        public final void start(@NotNull final Activity activity,
                                int requestCode,
                                @NotNull String path) {

            Intent intent = new Intent((Context) activity, ImageViewActivity.class);
            intent.putExtra(ImageViewActivity.Companion.getKeyPath(), path);
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Plain startActivity: even with onlyShow false and delete visible, no result reaches the
         * caller.
         */
        public final void startAndHideDelete(@NotNull final Activity activity,
                                             @NotNull String path, boolean onlyShow) {

            Intent intent = new Intent((Context) activity, ImageViewActivity.class);
            intent.putExtra(ImageViewActivity.Companion.getKeyPath(), path);
            intent.putExtra(ImageViewActivity.Companion.getKeyOnlyShow(), onlyShow);
            activity.startActivity(intent);
        }

        public final void startFromFragment(@NotNull Fragment fragment,
                                            int requestCode,
                                            @NotNull String path) {

            // Launching through the fragment sends the result to the fragment's onActivityResult
            // rather than the activity's.
            Intent intent = new Intent(fragment.getContext(), ImageViewActivity.class);
            intent.putExtra(ImageViewActivity.Companion.getKeyPath(), path);
            fragment.startActivityForResult(intent, requestCode);
        }

        public final String getKeyOnlyShow() {
            return ImageViewActivity.getKeyOnlyShow();
        }

        public final String getKeyActionType() {
            return ImageViewActivity.getKeyActionType();
        }

        public final int getDefaultActionType() {
            return ImageViewActivity.getDefaultActionType();
        }

    }
}
