/*
 * Uploads one queued file. After a half-second pause it reads the file's fields and passes them to
 * the repository's offline-file upload, together with a FileUploadCallback that reports back to
 * UploadManager.
 */
package com.ixvevio.studymedicine.upload;

import com.alibaba.fastjson.JSON;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.ixvevio.studymedicine.network.MedicineRepository;
import com.ixvevio.studymedicine.model.offline.FileData;

final class UploadTask implements Runnable
{

    final FileData data;

    @Override
    public final void run()
    {
        try
        {
            // An interrupt during the pause is only printed, and the upload still goes ahead.
            Thread.sleep(500L);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }

        Log.d(UploadManager.getTag(UploadManager.INSTANCE), data.toString() + ":" + JSON
                .toJSONString(data));
        MedicineRepository repository = MedicineRepository.instance;
        String durationTime = data.getDurationTime();
        Integer dbId = data.getDbId();
        // The database id, link id, link type and local path must all be present; any null throws
        // a NullPointerException on this pool thread before the upload begins.
        if(dbId == null)
        {
            Intrinsics.throwNpe();
        }
        String dbIdText = String.valueOf(dbId.intValue());
        Long attachId = data.getAttachId();
        // A missing attachment id is sent as 0.
        long attachIdValue = attachId != null ? attachId.longValue() : 0L;
        String linkId = data.getLinkId();
        if(linkId == null)
        {
            Intrinsics.throwNpe();
        }
        String linkType = data.getLinkType();
        if(linkType == null)
        {
            Intrinsics.throwNpe();
        }
        String attachLocalPath = data.getAttachLocalPath();
        if(attachLocalPath == null)
        {
            Intrinsics.throwNpe();
        }
        repository
                .uploadOfflineFile(durationTime, dbIdText, attachIdValue, linkId, linkType, attachLocalPath,
                        new FileUploadCallback(this.data));
    }

    UploadTask(FileData data)
    {
        this.data = data;
    }
}
