/*
 * Runs queued file uploads one at a time on AsyncTask's shared thread pool. Files join a bounded
 * queue through enqueue. startUploading sets the uploading flag and begins with the queue head,
 * which stays in place while its UploadTask runs. Each result comes back through onUploadResult,
 * which removes the head on success or after its third failure and then calls uploadNext, so the
 * same head is retried until then. When the queue is empty, uploadNext clears the flag.
 */
package com.ixvevio.studymedicine.upload;

import kotlin.jvm.internal.Intrinsics;

import android.os.AsyncTask;
import android.util.Log;

import com.ixvevio.studymedicine.model.offline.FileData;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public final class UploadManager
{
    public static final UploadManager INSTANCE = new UploadManager();

    private static final String TAG = "UploadFileManager";

    /**
     * Capacity is 2000; add throws IllegalStateException once the queue is full.
     */
    private static Queue<FileData> pendingFiles = new ArrayBlockingQueue<FileData>(2000);

    /**
     * Declared volatile so that isUploading, which is not synchronized, sees the latest value
     * written on other threads.
     */
    private static volatile boolean uploading = false;


    private final void executeUpload(FileData file)
    {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                new UploadTask(file));
    }

    public final synchronized void enqueue(FileData image)
    {
        Intrinsics.checkParameterIsNotNull(image, "image");
        Log.d(TAG, "addFile");
        pendingFiles.add(image);
    }

    public final synchronized void onUploadResult(FileData image, boolean success)
    {
        Intrinsics.checkParameterIsNotNull(image, "image");
        Log.d(TAG, "uploadResult" + image.toString());
        FileData data = pendingFiles.peek();
        // Only a result for the current head changes the queue; results for any other file still
        // lead to uploadNext.
        if(Intrinsics.areEqual(data, image))
        {
            if(success)
            {
                pendingFiles.poll();
                Log.d(TAG, "uploadResult:poll success");
            }
            else
            {
                data.addErrorCount();
                Log.d(TAG, "addErrorCount" + image.toString());
                if(data.getErrorCount() >= 3)
                {
                    pendingFiles.poll();
                    Log.d(TAG, "uploadResult:poll count 3");
                }
            }
        }
        else
        {
            Log.d(TAG, "not equal");
        }

        this.uploadNext();
    }

    public final boolean isUploading()
    {
        return uploading;
    }

    public final synchronized void startUploading()
    {
        if(!uploading && pendingFiles.size() > 0)
        {
            uploading = true;
            this.uploadNext();
        }

    }

    public final synchronized void clearQueue()
    {
        // Ignored while an upload run is active, which leaves the in-flight head in place.
        if(!this.isUploading())
        {
            pendingFiles.clear();
        }

    }

    public final synchronized void uploadNext()
    {
        Log.d(TAG, "uploadNext");
        FileData next = pendingFiles.peek();
        if(next != null)
        {
            Log.d(TAG, "uploadNext start");
            this.executeUpload(next);
        }
        else
        {
            uploading = false;
            Log.d(TAG, "uploadNext is null");
        }

    }

    // Gives UploadTask access to the private log tag
    public static final String getTag(UploadManager manager)
    {
        return TAG;
    }

    private UploadManager()
    {
    }
}
