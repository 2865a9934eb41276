package com.ixvevio.studymedicine.upload;

import a.d.b.c;

import android.util.Log;

import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.studymedicine.network.MedicineRepository;
import com.ixvevio.studymedicine.model.offline.FileData;

/**
 * Uploads one queued file on a pool thread. Its FileUploadCallback reports the result back to
 * UploadManager.
 */
final class UploadTask implements Runnable
{

    final FileData data;

    @Override
    public final void run()
    {
        try
        {
            // Short pause before each upload. An interrupt only cuts the wait short; the upload
            // still runs.
            Thread.sleep(500L);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }

        Log.d(UploadManager.getTag(UploadManager.INSTANCE), data.toString() + ":" + com.a.a.e
                .a(data));
        MedicineRepository repository = MedicineRepository.INSTANCE;
        String durationTime = data.getDurationTime();
        Integer dbId = data.getDbId();
        if(dbId == null)
        {
            c.a();
        }
        // The database id goes out as text, matching the "dbid" value used in the broadcasts.
        String dbIdText = String.valueOf(dbId.intValue());
        Long attachId = data.getAttachId();
        // A missing attachment id is sent as 0.
        long attachIdValue = attachId != null ? attachId.longValue() : 0L;
        String linkId = data.getLinkId();
        if(linkId == null)
        {
            c.a();
        }
        String linkType = data.getLinkType();
        if(linkType == null)
        {
            c.a();
        }
        String attachLocalPath = data.getAttachLocalPath();
        if(attachLocalPath == null)
        {
            c.a();
        }
        repository
                .uploadOfflineFile(durationTime, dbIdText, attachIdValue, linkId, linkType, attachLocalPath,
                        (HttpCallback)(new FileUploadCallback(this.data)));
    }

    UploadTask(FileData image)
    {
        this.data = image;
    }
}
