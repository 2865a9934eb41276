/*
 * Handles the outcome of one file's upload. Each callback updates the FileData's current size,
 * syncs the local database and reports the result to UploadManager so its queue can move on. It
 * then sends a local broadcast on the file-upload action carrying "dbid", "curBytes" and
 * "totalBytes". Progress events pass the key code through unchanged as "dbid". On success the
 * record is removed from the database and "isUploadSuccess" is set true. On network anomaly or
 * failure, curSize becomes -1, the record is updated rather than removed, and the broadcast
 * carries curBytes -1.
 */
package com.ixvevio.studymedicine.upload;

import android.content.Intent;
import android.util.Log;

import com.ixvevio.httpclient.HttpCallback;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.config.AppConstants;
import com.ixvevio.studymedicine.db.upload.LocalDBHelper;
import com.ixvevio.studymedicine.model.offline.FileData;

public final class FileUploadCallback extends HttpCallback
{

    /**
     * The file this callback reports on; UploadManager.onUploadResult compares it with the head of
     * its queue.
     */
    private FileData file;

    @Override
    public void onProgress(String keyCode, long curBytes, long totalBytes)
    {
        Intent intent = new Intent(AppConstants.INSTANCE.getFileUploadAction());
        intent.putExtra("dbid", keyCode);
        intent.putExtra("curBytes", curBytes);
        intent.putExtra("totalBytes", totalBytes);
        android.support.v4.content.LocalBroadcastManager.getInstance(StudyMedicineApplication.Companion.getInstance())
                .sendBroadcast(intent);
    }

    @Override
    public void onSuccess(Object result)
    {
        Log.d("UploadFileManager", file.toString() + ":" + com.alibaba.fastjson.JSON.toJSONString(file));
        // Marks the file as fully sent before the record is removed, e.g. a current size of 0 with
        // a total of 4096 becomes 4096 of 4096.
        file.setCurSize(file.getTotalSize());
        LocalDBHelper.INSTANCE.removeCaseAttachmentFromDB(file);
        // On success UploadManager drops this file from the queue head and starts the next queued
        // upload.
        UploadManager.INSTANCE.onUploadResult(file, true);
        Intent intent = new Intent(AppConstants.INSTANCE.getFileUploadAction());
        intent.putExtra("dbid", String.valueOf(file.getDbId()));
        intent.putExtra("curBytes", file.getTotalSize());
        intent.putExtra("totalBytes", file.getTotalSize());
        intent.putExtra("isUploadSuccess", true);
        android.support.v4.content.LocalBroadcastManager.getInstance(StudyMedicineApplication.Companion.getInstance())
                .sendBroadcast(intent);
    }

    @Override
    public void onNetworkAnomaly(String msg)
    {
        // A negative current size is what UploadAdapter treats as failed, showing its tips view
        // instead of the size text.
        file.setCurSize(-1);
        LocalDBHelper.INSTANCE.updateCaseAttachmentToDB(file);
        Log.d("UploadFileManager", "onNetworkAnomaly:" + file.toString() + ":" + com.alibaba.fastjson.JSON
                .toJSONString(msg));
        Log.d("UploadFileManager", file.toString() + ":" + com.alibaba.fastjson.JSON.toJSONString(file));
        // On failure UploadManager counts an error against this file and retries it until its
        // third failure, then drops it.
        UploadManager.INSTANCE.onUploadResult(file, false);
        Intent intent = new Intent(AppConstants.INSTANCE.getFileUploadAction());
        intent.putExtra("dbid", String.valueOf(file.getDbId()));
        intent.putExtra("curBytes", -1L);
        intent.putExtra("totalBytes", file.getTotalSize());
        android.support.v4.content.LocalBroadcastManager.getInstance(StudyMedicineApplication.Companion.getInstance())
                .sendBroadcast(intent);
    }

    @Override
    public void onFailure(String errorCode, String failedMsg)
    {
        // Same handling as a network anomaly: failedMsg is only logged and errorCode is not used.
        file.setCurSize(-1);
        LocalDBHelper.INSTANCE.updateCaseAttachmentToDB(file);
        Log.d("UploadFileManager", "onFailure:" + file.toString() + ":" + com.alibaba.fastjson.JSON.toJSONString(
                failedMsg));
        Log.d("UploadFileManager", file.toString() + ":" + com.alibaba.fastjson.JSON.toJSONString(file));
        UploadManager.INSTANCE.onUploadResult(file, false);
        Intent intent = new Intent(AppConstants.INSTANCE.getFileUploadAction());
        intent.putExtra("dbid", String.valueOf(file.getDbId()));
        intent.putExtra("curBytes", -1L);
        intent.putExtra("totalBytes", file.getTotalSize());
        android.support.v4.content.LocalBroadcastManager.getInstance(StudyMedicineApplication.Companion.getInstance())
                .sendBroadcast(intent);
    }

    public FileUploadCallback(FileData file)
    {
        this.file = file;
    }
}
