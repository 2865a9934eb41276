/*
 * Keeps the offline attachment table and the upload queue in step. The add methods write rows
 * through the shared Room DAO and read the stored rows back, so each row carries its generated id.
 * Each row is then handed to UploadManager as a FileData. Remove and update look a row up by the
 * FileData's db id, then delete it or rewrite its status. The DAO sits in a static field that the
 * constructor sets when the static INSTANCE is created, so every method relies on that one
 * construction.
 */
package com.ixvevio.studymedicine.db.upload;

import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.model.offline.FileData;
import com.ixvevio.studymedicine.upload.UploadManager;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 脱机时附件表的数据库操作
 */
public final class LocalDBHelper {

    // attachment access support
    private static UploadAttachmentDAO attachmentDAO;

    /**
     * Runs once, from the static block, and fills the static DAO field from the shared database
     * built with the application context.
     */
    private LocalDBHelper(){
        attachmentDAO = LocalDatabase.Companion.getInstance(StudyMedicineApplication.Companion.getContext()).getUploadAttachmentDAO();
    }

    /**
     * 保存附件的本地路径到DB
     * @param medicalId  病历的ID
     * @param list 附件的列表(DB格式)
     */
    public void addAttachment(@NotNull String medicalId,@NotNull List<UploadAttachmentTable> list) {
        // Deleting first makes this a replace rather than an append, so two calls with the same
        // medicalId leave only the second list's rows.
        attachmentDAO.deleteAttachByMedicalId(medicalId);
        attachmentDAO.add(list);
        // The rows are read back after insertion because only stored rows carry the autoincrement
        // id that enqueue copies into the FileData as its db id.
        List<UploadAttachmentTable> dataList = attachmentDAO.getUploadFileByMedicalId(medicalId);
        if(dataList!=null){
            // hand each stored record to the upload queue
            for(UploadAttachmentTable row : dataList){
                enqueue(row);
            }
        }
    }

    // Queues a stored row under its generated database id.
    private static void enqueue(UploadAttachmentTable row) {
        FileData fileData = new FileData();
        fileData.setDbId(row.getId());
        fileData.setAttachId(row.getAttachId());
        fileData.setDurationTime(row.getDurationTime());
        fileData.setLinkId(row.getLinkId());
        fileData.setLinkType(row.getLinkType());
        fileData.setAttachLocalPath(row.getAttachLocalPath());
        UploadManager.INSTANCE.enqueue(fileData);
    }

    public void addToCaseAttachmentDB(long attachId,@NotNull String filePath,
                                      String durationTime, int linkType,@NotNull String linkId)
    {
        String attachName;
        // The name is the text after the last slash, so "/a/b.jpg" gives "b.jpg". A path with no
        // slash, or whose only slash is at index 0 such as "/x.jpg", gets an empty name.
        if(filePath.lastIndexOf("/")>0){
            attachName = filePath.substring(filePath.lastIndexOf("/") +1, filePath.length());
        }else{
            attachName = "";
        }
        attachmentDAO.add(new UploadAttachmentTable(attachId,
                                                    attachName,
                                                    filePath,
                durationTime,
                String.valueOf(linkType),
                                                    StudyMedicineApplication.Companion.getInstance().getUser().getContent().getLoginId(),
                                                    linkId,
                ""));

        // The newest row for this path is read back so the queued FileData carries the id just
        // generated. If the query returns no rows, nothing is queued.
        List<UploadAttachmentTable>  dataList  = attachmentDAO.getNewestUploadFileByPath(filePath);
        if(dataList!=null&&dataList.size()>0){
            // hand the newest record for this path to the upload queue
            enqueue(dataList.get(0));
        }
    }

    public void removeCaseAttachmentFromDB(@NotNull FileData fileData){
        // A missing db id becomes -1 for the lookup, and a null row from the lookup is skipped.
        int dbId = fileData.getDbId()!=null?fileData.getDbId():(-1);
        UploadAttachmentTable data = attachmentDAO.getUploadFileByID(dbId);
        if(data!=null){
            attachmentDAO.deleteUploadedFile(data);
        }

    }

    public void updateCaseAttachmentToDB(@NotNull FileData fileData){
        int dbId = fileData.getDbId()!=null?fileData.getDbId():(-1);

        UploadAttachmentTable data = attachmentDAO.getUploadFileByID(dbId);

        if(data!=null){
            // A current size of -1 sets the row's status to "-1", and any other size sets it to
            // "1".
            if(fileData.getCurSize()==-1){
                data.setStatus("-1");
            }else {
                data.setStatus("1");
            }
            attachmentDAO.update(data);
        }
    }

    public UploadAttachmentDAO getAttachmentDAO(){
        return attachmentDAO;
    }

    /**
     * Set in the static initializer. attachmentDAO has no initializer of its own, so the value the
     * constructor assigns to it is kept.
     */
    public static LocalDBHelper INSTANCE;
    static {
        INSTANCE = new LocalDBHelper();
    }

}
