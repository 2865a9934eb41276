/*
 * Defines the upload screen's presenter, which starts uploads, supplies the file list and receives
 * progress events, and the view it refreshes or notifies of a changed file.
 */
package com.ixvevio.studymedicine.upload;

import com.ixvevio.studymedicine.model.offline.FileData;

import java.util.ArrayList;

public interface UploadContract
{

    public interface UploadPresenter
    {
        void startUpload();

        ArrayList<FileData> getUploadList();

        void onUploadProgress(String keyCode, long curBytes, long totalBytes, boolean isSuccess);
    }

    public interface UploadView
    {
        void onDataRefreshed();

        void onFileUpdated(FileData file);
    }
}
