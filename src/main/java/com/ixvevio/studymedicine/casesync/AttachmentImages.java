/*
 * Provides image-loading helpers for case attachments through one shared instance. One builds
 * Glide options with a loading placeholder and full disk caching. The other picks an existing
 * local file over the attachment's remote address.
 */
package com.ixvevio.studymedicine.casesync;

import android.text.TextUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.model.CaseAttachment;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentImages {

    private AttachmentImages() {
        INSTANCE = this;
    }

    //默认图片加载选项
    public final RequestOptions createRequestOptions() {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_image_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Kotlin's Intrinsics check throws if the built options are null; the string is only the
        // error message.
        Intrinsics.checkExpressionValueIsNotNull(requestOptions , "RequestOptions().placeho\u2026gy(DiskCacheStrategy.ALL)");
        return requestOptions;
    }

    //附件显示图片路径，本地文件存在时用本地路径，否则用附件地址
    public final String getDisplayPath(CaseAttachment attachment) {
        Intrinsics.checkParameterIsNotNull(attachment , "attachment");
        String path = "";
        // The local path wins only when it is non-empty and a file exists there. Otherwise the URL
        // is used, with null turned into an empty string, so the result is never null.
        if (!TextUtils.isEmpty(attachment.getAttachLocalPath()) && (new File(attachment.getAttachLocalPath())).exists()) {
            path = attachment.getAttachLocalPath();
            if (path == null) {
                Intrinsics.throwNpe();
            }
        } else {
            path = attachment.getAttachUrl();
            if (path == null) {
                path = "";
            }
        }
        return path;
    }


    /**
     * Eager singleton; the private constructor also assigns INSTANCE to the same object while this
     * initializer runs.
     */
    public static AttachmentImages INSTANCE=new AttachmentImages();
}
