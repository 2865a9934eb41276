/*
 * Turns the current user's ready upload rows into FileData items, either queuing them with
 * UploadManager or keeping them in a list for the view. getUploadList refills the shared fileList.
 * onUploadProgress edits entries in that same list and tells the view to redraw, so progress only
 * shows for rows loaded by the latest getUploadList call.
 */
package com.ixvevio.studymedicine.upload;

import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.db.upload.LocalDatabase;
import com.ixvevio.studymedicine.db.upload.UploadAttachmentDAO;
import com.ixvevio.studymedicine.db.upload.UploadAttachmentTable;
import com.ixvevio.studymedicine.model.offline.FileData;

import java.util.ArrayList;
import java.util.List;

public final class UploadFilePresenter implements UploadContract.UploadPresenter {
    private UploadContract.UploadView view;

    private final UploadAttachmentDAO uploadDao;
    private ArrayList<FileData> fileList;

    public UploadFilePresenter(UploadContract.UploadView view) {
        this.view = view;
        uploadDao = LocalDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext()).getUploadAttachmentDAO();
        fileList = new ArrayList<>();
    }

    /**
     * Copies each column one to one; curSize starts at 0, or at -1 for failed rows, matching the
     * -1 marker onUploadProgress uses.
     */
    public final FileData toFileData(UploadAttachmentTable upload) {
        FileData fileData = new FileData();

        fileData.setDbId(upload.getId());
        fileData.setAttachId(upload.getAttachId());
        fileData.setAttachName(upload.getAttachName());
        fileData.setAttachLocalPath(upload.getAttachLocalPath());
        fileData.setDurationTime(upload.getDurationTime());
        fileData.setLinkType(upload.getLinkType());
        fileData.setLoginId(upload.getLoginId());
        fileData.setLinkId(upload.getLinkId());
        fileData.setStatus(upload.getStatus());
        // A status of "-1" marks a failed upload
        fileData.setCurSize("-1".equals(upload.getStatus()) ? -1L : 0L);
        return fileData;

    }

    @Override
    public void startUpload() {
        // The queue is emptied first, then every ready row is enqueued, and uploading starts only
        // after all are added.
        UploadManager.INSTANCE.clearQueue();
        List<UploadAttachmentTable> taskList = uploadDao.getReadyUploadFile(StudyMedicineApplication.Companion.getInstance().getUser().getContent().getLoginId());
        for(UploadAttachmentTable item:taskList){
            FileData fileData = toFileData(item);
            UploadManager.INSTANCE.enqueue(fileData);
        }
        UploadManager.INSTANCE.startUploading();

    }

    @Override
    public void onUploadProgress(String dbId, long curSize, long totalSize, boolean refreshItem) {
        // dbId is compared with the numeric id as text; the first match is updated and the method
        // returns, so a null or unknown dbId changes nothing.
        for (FileData file : this.fileList) {
            if (dbId != null && dbId.equals(String.valueOf(file.getDbId()))) {
                if (curSize == -1L) {
                    file.setCurSize(-1);
                } else if (totalSize != 0L && curSize > file.getCurSize()) {
                    file.setCurSize(curSize);
                    file.setProgress(  (int) (100 * curSize / totalSize));
                }

                if (refreshItem) {
                    view.onFileUpdated(file);
                } else {
                    view.onDataRefreshed();
                }
                return;
            }

        }

    }

    @Override
    public ArrayList<FileData> getUploadList() {
        // Cleared and refilled in place, so a list returned by an earlier call stays the one that
        // onUploadProgress updates.
        fileList.clear();
        List<UploadAttachmentTable> uploadTaskList = uploadDao.getReadyUploadFile(StudyMedicineApplication.Companion.getInstance().getUser().getContent().getLoginId());
        for (UploadAttachmentTable upload : uploadTaskList) {
            fileList.add(toFileData(upload));
        }
        return fileList;
    }

}
